/*
 * Restores saved state by taking values one at a time from the front of marco1.recupera and
 * writing them into an existing component tree in one fixed order. The constructor does all the
 * work: it reads the view settings, refills the data vectors, then walks each component. For a
 * page it recurses with a new RecuperaDatos on the same shared list; for a graphic it updates each
 * element by its type code. The typed readers below each remove the head entry and cast it, so the
 * reading order must match exactly the order in which the values were queued, or a
 * ClassCastException follows.
 */
package bratezo;

import java.awt.Color;
import java.util.Vector;

public class RecuperaDatos {
  Marco marco1;

  /**
   * A null pag restores the top-level environment of marco1 and its simulation panel; a non-null
   * pag restores that page's own position values, data and components.
   */
  public RecuperaDatos(Marco marc, Pagina pag) {
    marco1 = marc;
    Vector comp;
    Vector tipos, datos;
    Vector tipodatos;
    if (pag == null) {//entorno recuerda posicion fondo y programa 
      comp = marco1.componentes;
      tipos = marco1.tiposCom;
      datos = marco1.programa.datos;
      tipodatos = marco1.programa.tipodatos;
      marco1.simulacion.panelsim.dx = flo();
      marco1.simulacion.panelsim.dy = flo();
      marco1.simulacion.panelsim.escala = flo();
      marco1.simulacion.panelsim.xhor = ent();
      marco1.simulacion.panelsim.yhor = ent();
      marco1.simulacion.panelsim.obs = ent();
    } else {//cada pagina recuerda sus valores de posicion
      comp = pag.componentes;
      tipos = pag.tiposCom;
      datos = pag.datos;
      tipodatos = pag.tipodatos;
      // Compared with the top level, a page reads two more floats, movX and movY, and has no obs
      // value; mantenerFondo is reset instead.
      pag.dx = flo();
      pag.dy = flo();
      pag.escala = flo();
      pag.xhor = ent();
      pag.yhor = ent();
      pag.movX = flo();
      pag.movY = flo();
      pag.mantenerFondo = false;
    }
    // Both data vectors are emptied before refilling, so their old contents are lost even if
    // reading fails partway.
    int num = ent();//numero de datos (Object)
    datos.removeAllElements();
    tipodatos.removeAllElements();
    for (int i = 0; i < num; i++) {//total de datos cargados
      int tt = ent();//tipo de dato
      // Type code -1 stores null in both vectors so their positions stay aligned; codes 0 to 6
      // choose Boolean, Integer, Double, String, a two-float point, Float or Long.
      if (tt == -1) {
        datos.addElement(null);
        tipodatos.addElement(null);
      } else {
        tipodatos.addElement(new Integer(tt));
        if (tt == 0) datos.addElement(new Boolean(bol()));
        else if (tt == 1) datos.addElement(new Integer(ent()));
        else if (tt == 2) datos.addElement(new Double(dou()));
        else if (tt == 3) datos.addElement(new String(tex()));
        else if (tt == 4) {
          float[] pun = new float[2];
          pun[0] = flo();
          pun[1] = flo();
          datos.addElement(pun);
        } else if (tt == 5) datos.addElement(new Float(flo()));
        else if (tt == 6) datos.addElement(new Long(lon()));
      }
    }
    // Components are updated in place, not recreated, so comp and tipos must already hold the same
    // objects, in the same order, as when the values were queued.
    for (int i = 0; i < comp.size(); i++) {//elementos
        int tip = (Integer)tipos.elementAt(i);
        if (tip == 1) {//clase Pagina
            // The nested call consumes the page's whole block from the same list before this loop
            // moves on to the next component.
            new RecuperaDatos(marco1, (Pagina)comp.elementAt(i));//vuelve a leer
        } else if (tip == 0) {//clase Grafico
            Grafico gra = (Grafico)comp.elementAt(i);
            gra.xRel = flo();
            gra.yRel = flo();
            gra.tresD = bol();
            gra.dx = flo();
            gra.dy = flo();
            gra.dz = flo();
            gra.alfa = dou();
            gra.beta = dou();
            gra.pasoAct = ent();
            gra.dibujable = true;
            gra.gamma = flo();
            // Element type codes are tested in ascending ranges: below 6 Rectangular, 6 Sonido, 7
            // to 9 Polilinea, 10 and 11 Texto, 12 Imag, 13 AreaTex, 14 to 16 Transformacion; any
            // other code reads nothing. For example, code 8 fails the first two tests and matches
            // tip < 10.
            for (int j = 0; j < gra.elementos.size(); j++) {//elementos
                tip = (Integer)gra.tiposEle.elementAt(j);
                if (tip < 6) {//clase Rectangular
                    Rectangular rec = (Rectangular)gra.elementos.elementAt(j);
                    rec.fuerzaDibujo = false;
                    rec.xRel = flo();
                    rec.yRel = flo();
                    rec.alpha = flo();
                    // Reads exactly nine ints, the size of the color array that Rectangular
                    // declares.
                    for (int k = 0; k < 9; k++) rec.color[k] = ent();
                    rec.xiG = flo();
                    rec.yiG = flo();
                    rec.xfG = flo();
                    rec.yfG = flo();//relativas
                    rec.gradiente = bol();
                    rec.trazo = bol();
                    rec.grosor = flo();
                    rec.alias = bol();
                    rec.xRef = flo();
                    rec.yRef = flo();
                    rec.union = ent();
                    rec.ancho = flo();
                    rec.alto = flo();
                    rec.redondeado = bol();
                    rec.xRedon = flo();
                    rec.yRedon = flo();
                } else if (tip == 6) {//clase Sonido
                    Sonido son = (Sonido)gra.elementos.elementAt(j);
                    // The current clip is stopped before the new path is loaded through soniprog.
                    son.clip.stop();
                    son.rutaNueva = tex();   
                    son.soniprog();
                } else if (tip < 10) {//clase Polilinea
                    Polilinea pol = (Polilinea)gra.elementos.elementAt(j);
                    pol.fuerzaDibujo = false;
                    pol.xRel = flo();
                    pol.yRel = flo();
                    pol.alpha = flo();
                    pol.cambiado = true;
                    // Java evaluates arguments left to right, so each Color takes its three ints
                    // in list order.
                    pol.lin = new Color(ent(), ent(), ent());
                    pol.relle = new Color(ent(), ent(), ent());
                    pol.gradien = new Color(ent(), ent(), ent());
                    pol.xiG = flo();
                    pol.yiG = flo();
                    pol.xfG = flo();
                    pol.yfG = flo();//relativas
                    pol.gradiente = bol();
                    pol.trazo = bol();
                    pol.grosor = flo();
                    pol.alias = bol();
                    pol.xRef = flo();
                    pol.yRef = flo();
                    pol.union = ent();
                    pol.extremo = ent();
                    // The point lists are cleared and rebuilt; each point reads x, y, curve flag,
                    // jump flag and z in that order and appends them to five parallel vectors.
                    int nPuntos = ent();
                    pol.curvas.removeAllElements();
                    pol.equis.removeAllElements();
                    pol.yes.removeAllElements();
                    pol.saltos.removeAllElements();
                    pol.zetas.removeAllElements();
                    for (int k = 0; k < nPuntos; k++) {
                        pol.equis.addElement(new Float(flo()));
                        pol.yes.addElement(new Float(flo()));
                        pol.curvas.addElement(new Boolean(bol()));
                        pol.saltos.addElement(new Boolean(bol()));
                        pol.zetas.addElement(new Float(flo()));
                      }
                  } else if (tip < 12) {//clase Texto
                    Texto tex = (Texto)gra.elementos.elementAt(j);
                    tex.fuerzaDibujo = false;
                    tex.xRel = flo();
                    tex.yRel = flo();
                    tex.alpha = flo();
                    for (int k = 0; k < 9; k++) tex.color[k] = ent();
                    tex.esNumero = false;
                    tex.xiG = flo();
                    tex.yiG = flo();
                    tex.xfG = flo();
                    tex.yfG = flo();//relativas
                    tex.gradiente = bol();
                    tex.trazo = bol();
                    tex.grosor = flo();
                    tex.alias = bol();
                    tex.xRef = flo();
                    tex.yRef = flo();
                    tex.ancho = flo();
                    tex.alto = flo();
                    tex.editable = bol();
                    tex.confondo = bol();
                    tex.texto = tex();
                  } else if (tip == 12) {//clase Imag
                    Imag img = (Imag)gra.elementos.elementAt(j);
                    img.fuerzaDibujo = false;
                    img.xRel = flo();
                    img.yRel = flo();
                    img.alpha = flo();
                    img.alias = bol();
                    img.xRef = flo();
                    img.yRef = flo();
                    img.ancho = flo();
                    img.alto = flo();
                    String rutaImg = tex();//ruta imagen
                    // The sentinel path marks an image element saved without a picture; any other
                    // path is loaded through imaprog.
                    if (rutaImg.equals("tururuuu")) img.imagen = null;//marca de elemento sin imagen
                    else {
                        img.rutaNueva = rutaImg;
                        img.imaprog();
                      }
                  } else if (tip == 13) {//clase AreaTex
                    AreaTex tex = (AreaTex)gra.elementos.elementAt(j);
                    tex.fuerzaDibujo = false;
                    tex.xRel = flo();
                    tex.yRel = flo();
                    tex.alpha = flo();
                    tex.alias = bol();
                    for (int k = 0; k < 9; k++) tex.color[k] = ent();
                    // tipoDatos is set before the segments are read, and nuevoTipo gets the final
                    // int only after both vectors have been refilled.
                    tex.tipoDatos = 1;
                    int nSeg = ent();
                    tex.elementos.removeAllElements();
                    tex.codigos.removeAllElements();
                    // Each segment is two strings, appended in parallel to elementos and codigos.
                    for(int k=0;k<nSeg;k++){
                        tex.elementos.addElement(new String(tex()));
                        tex.codigos.addElement(new String(tex()));
                      }
                    tex.nuevoTipo(ent());
                  } else if (tip < 17) {//clase Transformacion
                    Transformacion tra = (Transformacion)gra.elementos.elementAt(j);
                    tra.fuerzaDibujo = false;
                    tra.xRel=flo();
                    tra.yRel=flo();
                    tra.paso=dou();
                    int nPuntos = ent();
                    tra.puntos.removeAllElements();
                    // Points here are single floats, not pairs, and come after their count.
                    for(int k = 0;k < nPuntos; k++) tra.puntos.addElement(new Float(flo()));
                  }
              }
          }
      }
    // Only the top-level call repaints, so restoring nested pages adds no extra repaints.
    if (pag == null) marco1.simulacion.panelsim.repaint();
  }

  /**
   * Each reader removes the head of the shared list, so every call moves the stream forward by one
   * value and fails if that value has another type.
   */
  public boolean bol() {
      return ((Boolean)marco1.recupera.remove(0)).booleanValue();
    }
  public byte byt() {
      return ((Byte)marco1.recupera.remove(0)).byteValue();
    }
  public char car() {
      return ((Character)marco1.recupera.remove(0)).charValue();
    }
  public int ent() {
      return ((Integer)marco1.recupera.remove(0)).intValue();
    }
  public float flo() {
      return ((Float)marco1.recupera.remove(0)).floatValue();
    }
  public double dou() {
      return ((Double)marco1.recupera.remove(0)).doubleValue();
    }
  public String tex() {
      return ((String)marco1.recupera.remove(0)).toString();
    }
  public long lon() {
      return ((Long)marco1.recupera.remove(0)).longValue();
    }
}
