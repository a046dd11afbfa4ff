/*
 * Lets a running program read and change properties of graphic components and of their elements,
 * using static fields as the only channel. salida and entrada both decode a byte code: the first
 * byte picks a component, the last byte picks a property, and in 4-byte codes the third byte picks
 * an element. salida clears the output fields, then fills tipoSalida, correcto and one value
 * field. The caller must put its value into the matching input field before calling entrada, which
 * reports nothing back. Element properties are tried first through reflection on the field named
 * in campos. When there is no such field, each call falls back to code written for each element
 * class.
 */
package bratezo;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.Vector;

/**
 * Puente entre un programa en ejecución y las propiedades de componentes y elementos. salida lee
 * una propiedad (deja su tipo en tipoSalida y su valor en booleanS, enteroS, doubleS, cadenaS o
 * floatS/floatS2) y entrada la cambia con el valor dejado en booleanE, enteroE, doubleE, cadenaE o
 * floatE/floatE2. Código de 4 bytes {componente, 0, elemento, propiedad}; de 2 bytes {componente,
 * propiedad}.
 */
public class Comunicacion {
  /**
   * correcto tells whether the last salida found the component, the element and a property that
   * class supports. The *E fields are only read by entrada and its helpers, and the *S fields are
   * only written by salida and lee.
   */
  static boolean correcto = false, booleanS = false, booleanE = false;
  /**
   * tipoSalida is the caller's key for which output field holds the value, using the codes
   * documented on tiposE and tiposC.
   */
  static int tipoSalida = 0, enteroS = 0, enteroE = 0;
  static double doubleS = 0, doubleE = 0;
  static String cadenaS = "", cadenaE = "";
  static float floatS = 0, floatS2 = 0, floatE = 0, floatE2 = 0;
  /**
   * Tipo del valor de cada propiedad de elemento, al leerla y al darla: 0 bool, 1 entero, 2 double,
   * 3 texto, 4 punto, 5 float.
   */
  static int[] tiposE = {0, 0, 1, 1, 1, 5, 5, 1, 1, 0, 0, 0, 3, 1, 5, 5, 5, 5, 0, 0,
                         5, 5, 5, 5, 5, 5, 5, 5, 0, 0, 3, 0, 0, 0, 1, 4, 1, 0, 0, 1,
                         1, 2, 3, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 1, 1, 0};
  /** Tipo de las propiedades de componente que se leen (1 a 6). */
  static int[] tiposC = {0, 3, 1, 1, 0, 5, 5};
  /** Campo del elemento que guarda cada propiedad; null si la trata el código. */
  static String[] campos = {"gradiente", "trazo", null, null, null, "grosor", null, "extremo", "union", "redondeado",
                            null, null, null, null, "xRel", "yRel", "ancho", "alto", "fuerzaDibujo", "alias",
                            "xiG", "yiG", "xfG", "yfG", "xRedon", "yRedon", "xRef", "yRef", "pulsado", "ratonEncima",
                            null, null, null, null, "indPunto", null, null, null, null, "indSegmento",
                            null, null, null, null, null, null, null, "editable", "confondo", null,
                            null, null, null, "areaTexOrigen", null, null, null, null, "segRaton", "segPulsado", null};

  /**
   * For a 2-byte code, p runs from 1 to 6 and reads a field of the Grafico itself. For example,
   * {3, 2} copies pasoAct of component 3 into enteroS with tipoSalida 1.
   */
  static void salida(byte[] codigo, Vector comp, Vector tipos) {
    // Every output is reset first, so a failed or partial read never leaves a value from an
    // earlier call.
    booleanS = false;
    enteroS = 0;
    doubleS = 0;
    cadenaS = "";
    floatS = 0;
    floatS2 = 0;
    // Bytes are signed, so values above 127 arrive negative and are turned away by the range
    // checks below.
    int p = codigo[codigo.length - 1];
    Grafico gra = grafico(codigo, comp, tipos);
    if (codigo.length == 2) {
      // tipoSalida is set even when the read then fails, so the caller must check correcto before
      // using the value.
      tipoSalida = p > 0 && p < tiposC.length ? tiposC[p] : 0;
      correcto = gra != null && p > 0 && p < tiposC.length;
      if (!correcto) return;
      if (p == 1) cadenaS = gra.nombre;
      else if (p == 2) enteroS = gra.pasoAct;
      else if (p == 3) enteroS = gra.pasos;
      else if (p == 4) booleanS = gra.dibujable;
      else if (p == 5) floatS = gra.xRel;
      else floatS = gra.yRel;
      return;
    }
    // For a 4-byte code the second byte is never read here.
    tipoSalida = p > -1 && p < tiposE.length ? tiposE[p] : 0;
    Object e = elemento(gra, codigo[2]);
    // The short-circuit order matters: lee indexes campos[p], so it may only run once p is known
    // to be inside the table (campos and tiposE both have 61 entries).
    correcto = e != null && p > -1 && p < tiposE.length && lee(e, p);
  }

  static Grafico grafico(byte[] codigo, Vector comp, Vector tipos) {
    // tipos holds one Integer per component, and only 0 marks a Grafico. Pages and an out-of-range
    // or negative index give null.
    if (codigo[0] < 0 || codigo[0] >= comp.size() || ((Integer) tipos.elementAt(codigo[0])).intValue() != 0) return null;
    return (Grafico) comp.elementAt(codigo[0]);
  }

  static Object elemento(Grafico gra, int i) {
    if (gra == null || i < 0 || i >= gra.elementos.size()) return null;
    return gra.elementos.elementAt(i);
  }

  static Field campo(Object e, int p) {
    // p must already be range-checked by the caller. A null name means the property needs the
    // per-class code in lee or entrada.
    return campos[p] == null ? null : campo(e, campos[p]);
  }

  /** El campo de ese nombre del elemento, o null si su clase no lo tiene. */
  static Field campo(Object e, String nombre) {
    try {
      // getDeclaredField only sees fields declared in the element's own class, not inherited ones,
      // so a property held by a superclass yields null here.
      return e.getClass().getDeclaredField(nombre);
    }
    catch (NoSuchFieldException ex) {
      return null;
    }
  }

  /** El valor del campo de ese nombre del elemento, o null si no lo tiene. */
  static Object dameCampo(Object e, String nombre) {
    try {
      Field f = campo(e, nombre);
      return f == null ? null : f.get(e);
    }
    catch (IllegalAccessException ex) {
      return null;
    }
  }

  /** Da el valor al campo de ese nombre; false si el elemento no lo tiene. */
  static boolean ponCampo(Object e, String nombre, Object valor) {
    try {
      Field f = campo(e, nombre);
      if (f != null) f.set(e, valor);
      return f != null;
    }
    catch (IllegalAccessException ex) {
      return false;
    }
  }

  /** Deja el valor v (Boolean o número) en la salida del tipo tipoSalida. */
  static void pon(Object v) {
    // A number fills enteroS, doubleS and floatS together, so the caller can read whichever one
    // tipoSalida names. For example, 2.7f gives enteroS 2 by truncation.
    if (v instanceof Boolean) booleanS = ((Boolean) v).booleanValue();
    else if (v instanceof String) cadenaS = (String) v;
    else {
      double d = ((Number) v).doubleValue();
      enteroS = (int) d;
      doubleS = d;
      floatS = (float) d;
    }
  }

  static int rgb(int[] c, int i) {
    // Packs a colour as the decimal rrrgggbbb: {255, 0, 128} becomes 255000128, the same layout
    // that color decodes on entry.
    return c[i] * 1000000 + c[i + 1] * 1000 + c[i + 2];
  }

  static int rgb(Color c) {
    return rgb(new int[] {c.getRed(), c.getGreen(), c.getBlue()}, 0);
  }

  static int[] colores(Object e) {
    // In the returned array, entries 0-2 are the line colour, 3-5 the fill and 6-8 the gradient
    // colour.
    if (e instanceof Rectangular) return ((Rectangular) e).color;
    if (e instanceof Texto) return ((Texto) e).color;
    if (e instanceof AreaTex) return ((AreaTex) e).color;
    return null;
  }

  /**
   * Returns false when the element's class has no such property, and salida turns that into
   * correcto false.
   */
  static boolean lee(Object e, int p) {
    try {
      // A property with a field name in campos is answered here and never reaches the cases below.
      Field f = campo(e, p);
      if (f != null) {
        pon(f.get(e));
        return true;
      }
    }
    catch (IllegalAccessException ex) {
      return false;
    }
    int[] c = colores(e);
    // p 2, 3 and 4 are the line, fill and gradient colour. An AreaTex only exposes its line
    // colour, so 3 and 4 return false for it.
    if (p > 1 && p < 5) {
      if (e instanceof Polilinea) {
        Polilinea pol = (Polilinea) e;
        enteroS = rgb(p == 2 ? pol.lin : p == 3 ? pol.relle : pol.gradien);
      }
      else if (c != null && (p == 2 || !(e instanceof AreaTex))) enteroS = rgb(c, p == 2 ? 0 : p == 3 ? 3 : 6);
      else return false;
    }
    else if (p == 6) {
      Object alpha = dameCampo(e, "alpha");
      if (alpha == null) return false;
      // alpha is stored from 0 to 1 and shown as a percentage: 0.25 reads as 25. entrada applies
      // the reverse.
      floatS = 100 * ((Float) alpha).floatValue();
    }
    else if (p == 12 && e instanceof Texto) cadenaS = ((Texto) e).texto;
    else if (p == 13 && e instanceof AreaTex) enteroS = ((AreaTex) e).elementos.size();
    else if (p == 35 || p == 36) {
      // p 35 reads the current point into floatS/floatS2, and p 36 reads the number of points into
      // enteroS.
      Vector xs, ys;
      int i;
      if (e instanceof Polilinea) {
        xs = ((Polilinea) e).equis;
        ys = ((Polilinea) e).yes;
        i = ((Polilinea) e).indPunto;
      }
      else if (e instanceof Transformacion) {
        // A Transformacion keeps its points flattened as x, y, x, y. The loop splits them, and an
        // odd trailing value is dropped: 5 entries give 2 points.
        Vector pts = ((Transformacion) e).puntos;
        xs = new Vector();
        ys = new Vector();
        for (int k = 0; k + 1 < pts.size(); k += 2) {
          xs.addElement(pts.elementAt(k));
          ys.addElement(pts.elementAt(k + 1));
        }
        i = ((Transformacion) e).indPunto;
      }
      else if (e instanceof AreaTex && p == 35 && ((AreaTex) e).ynum != null) {
        xs = ((AreaTex) e).num;
        ys = ((AreaTex) e).ynum;
        i = ((AreaTex) e).indSegmento;
      }
      else return false;
      // If the index is out of range for p 35, the read still succeeds and the reset values of 0
      // are left.
      if (p == 36) enteroS = xs.size();
      else if (i > -1 && i < xs.size()) {
        floatS = ((Number) xs.elementAt(i)).floatValue();
        floatS2 = ((Number) ys.elementAt(i)).floatValue();
      }
    }
    else if ((p == 37 || p == 38) && e instanceof Polilinea) {
      Polilinea pol = (Polilinea) e;
      Vector v = p == 37 ? pol.curvas : pol.saltos;
      if (pol.indPunto > -1 && pol.indPunto < v.size()) booleanS = ((Boolean) v.elementAt(pol.indPunto)).booleanValue();
    }
    else if (p == 41 && e instanceof Texto) {
      Texto tex = (Texto) e;
      // An empty text reads as 0 without calling dameNum.
      doubleS = tex.texto.length() > 0 ? tex.dameNum() : 0;
    }
    else if ((p == 41 || p == 42) && e instanceof AreaTex) {
      AreaTex are = (AreaTex) e;
      int i = are.indSegmento;
      if (p == 41 && are.num != null && i > -1 && i < are.num.size()) doubleS = ((Double) are.num.elementAt(i)).doubleValue();
      else if (p == 42 && i > -1 && i < are.elementos.size()) cadenaS = (String) are.elementos.elementAt(i);
    }
    else if (p == 44 && e instanceof Texto) booleanS = ((Texto) e).datoAceptado;
    else if (p == 40 && e instanceof AreaTex) enteroS = ((AreaTex) e).tipoDatos;
    else if (p == 43 && e instanceof Transformacion) doubleS = ((Transformacion) e).paso;
    else return false;
    return true;
  }

  /**
   * Invalid codes are dropped silently. Component property numbers for writing differ from those
   * for reading: here 1 is pasoAct, while salida uses 1 for the name.
   */
  static void entrada(byte[] codigo, Vector comp, Vector tipos) {
    Grafico gra = grafico(codigo, comp, tipos);
    if (gra == null) return;
    int p = codigo[codigo.length - 1];
    if (codigo.length == 2) {
      if (p == 1) {
        // A step outside 0 to pasos-1 is ignored rather than clamped.
        if (enteroE > -1 && enteroE < gra.pasos) gra.pasoAct = enteroE;
      }
      else if (p == 2) gra.dibujable = booleanE;
      else if (p == 3) gra.xRel = floatE;
      else if (p == 4) gra.yRel = floatE;
      else if (p == 5) gra.alfa = Math.toRadians(doubleE);
      else if (p == 6) gra.beta = Math.toRadians(doubleE);
      else if (p == 7) gra.dx = floatE;
      else if (p == 8) gra.dy = floatE;
      else if (p == 9) gra.dz = floatE;
      else if (p == 10) gra.tresD = booleanE;
      else if (p == 11) gra.gamma = (float) Math.toRadians(floatE);
      // cambioprog is raised after every 2-byte code, even one with an unknown p.
      gra.cambioprog = true;
      return;
    }
    Object e = elemento(gra, codigo[2]);
    if (e == null || p < 0 || p >= tiposE.length) return;
    Field f = campo(e, p);
    try {
      if (f != null) {
        // The field's own type decides which input field is used. Any type other than boolean,
        // int, double or float is given cadenaE.
        Class t = f.getType();
        if (t == boolean.class) f.setBoolean(e, booleanE);
        else if (t == int.class) f.setInt(e, enteroE);
        else if (t == double.class) f.setDouble(e, doubleE);
        else if (t == float.class) f.setFloat(e, floatE);
        else f.set(e, cadenaE);
        // cambiado makes the polyline rebuild after a reflected change.
        if (e instanceof Polilinea) ((Polilinea) e).cambiado = true;
        return;
      }
      if (p == 6) {
        // The percentage is clamped before dividing: floatE 150 gives alpha 1.0, and -20 gives 0.
        ponCampo(e, "alpha", Float.valueOf(Math.max(0, Math.min(100, floatE)) / 100));
        return;
      }
    }
    catch (Exception ex) {
      return;
    }
    // Colours (p 2-4) are handled before any class dispatch. A Texto only accepts p 12, which also
    // copies booleanE into esNumero.
    if (p > 1 && p < 5) color(e, p);
    else if (e instanceof Sonido) sonido((Sonido) e, p);
    else if (e instanceof Imag) imagen((Imag) e, p);
    else if (e instanceof AreaTex) area((AreaTex) e, p, gra, codigo);
    else if (e instanceof Texto && p == 12) {
      Texto tex = (Texto) e;
      tex.texto = cadenaE;
      tex.texpinta = cadenaE;
      tex.esNumero = booleanE;
    }
    else if (e instanceof Polilinea) polilinea((Polilinea) e, p);
    else if (e instanceof Transformacion) transformacion((Transformacion) e, p);
  }

  /** Color rrrgggbbb: 255000128 es rojo 255, verde 0, azul 128. */
  static void color(Object e, int p) {
    // Decodes rrrgggbbb with each part clamped: 255000128 gives (255, 0, 128), and 300000000 gives
    // red 255. Negative input clamps to 0 because Java's remainder keeps the sign.
    int r = Math.min(255, Math.max(0, enteroE / 1000000)), g = Math.min(255, Math.max(0, enteroE / 1000 % 1000)),
        b = Math.min(255, Math.max(0, enteroE % 1000));
    int[] c = colores(e);
    if (e instanceof Polilinea) {
      Polilinea pol = (Polilinea) e;
      Color nuevo = new Color(r, g, b);
      if (p == 2) pol.lin = nuevo;
      else if (p == 3) pol.relle = nuevo;
      else pol.gradien = nuevo;
    }
    else if (c != null && (p == 2 || !(e instanceof AreaTex))) {
      int i = p == 2 ? 0 : p == 3 ? 3 : 6;
      c[i] = r;
      c[i + 1] = g;
      c[i + 2] = b;
    }
  }

  static void sonido(Sonido son, int p) {
    // For p 33 and 44 the action runs only when booleanE is true, and false does nothing. For p
    // 50, false clears cargaAbierta so loading can be requested again.
    if (p == 30) son.rutaNueva = cadenaE;
    else if (p == 31) son.unaVez(booleanE);
    else if (p == 32) son.repetir(booleanE);
    else if (p == 33) {
      if (booleanE) son.parar();
    }
    else if (p == 44) {
      if (booleanE) son.soniprog();
    }
    else if (p == 50) {
      if (booleanE) son.cargaSonido();
      else son.cargaAbierta = false;
    }
  }

  static void imagen(Imag img, int p) {
    // Follows the same convention as sonido: true triggers the action, and false on p 50 or 60
    // only clears the pending flag.
    if (p == 30) img.rutaNueva = cadenaE;
    else if (p == 44) {
      if (booleanE) img.imaprog();
    }
    else if (p == 50) {
      if (booleanE) img.cargaImagen();
      else img.cargaAbierta = false;
    }
    else if (p == 60) {
      if (booleanE) img.recorta();
      else img.recortaPantalla = false;
    }
  }

  /** El segmento nuevo según el tipo de datos: número, texto o punto x,y. */
  static String segmento(AreaTex are) {
    // tipoDatos 0 gives the number as text, 2 gives "x,y", and any other value gives texe.
    if (are.tipoDatos == 0) return "" + are.nume;
    if (are.tipoDatos == 2) return are.nume + "," + are.ynume;
    return are.texe;
  }

  /**
   * p 30, 35, 40, 41 and 42 only store values. Every other p is a trigger: true performs the
   * action, and false resets its flag and returns before creaDatos.
   */
  static void area(AreaTex are, int p, Grafico gra, byte[] codigo) {
    int i = are.indSegmento;
    boolean dentro = i > -1 && i < are.elementos.size();
    if (p == 30) are.ruta = cadenaE;
    else if (p == 35) {
      are.nume = floatE;
      are.ynume = floatE2;
    }
    else if (p == 41) are.nume = doubleE;
    else if (p == 42) are.texe = cadenaE;
    else if (p == 40) are.nuevoTipo(enteroE);
    else if (!booleanE) {
      // las acciones se repiten solo tras volver su entrada a falso
      if (p == 49) are.edicion = false;
      else if (p == 50) are.cargaAbierta = false;
      else if (p == 51) are.abierto = false;
      else if (p == 52) are.guardado = false;
      return;
    }
    else if (p == 44 && dentro) are.elementos.setElementAt(segmento(are), i);
    else if (p == 45) {
      // Inserts before the current segment, or appends when the index is outside the list.
      int pos = dentro ? i : are.elementos.size();
      // An "e" code starts a new line, as dibujaArea reads it. When inserting at the front, the
      // old first segment gets an "e" and the new one gets none, so exactly the first line has no
      // leading break.
      if (pos == 0 && !((String) are.codigos.elementAt(0)).startsWith("e")) are.codigos.setElementAt("e" + are.codigos.elementAt(0), 0);
      are.elementos.insertElementAt(segmento(are), pos);
      are.codigos.insertElementAt(pos == 0 ? "" : "e", pos);
    }
    else if (p == 46 && dentro) {
      // elementos and codigos are parallel and are always removed from together.
      are.elementos.removeElementAt(i);
      are.codigos.removeElementAt(i);
      // Removing the last segment leaves one empty segment, so later code can rely on index 0
      // existing.
      if (are.elementos.size() == 0) {
        are.elementos.addElement("");
        are.codigos.addElement("");
      }
      else if (i == 0 && ((String) are.codigos.elementAt(0)).startsWith("e")) are.codigos.setElementAt(((String) are.codigos.elementAt(0)).substring(1), 0);
    }
    else if (p == 57) {
      are.elementos.removeAllElements();
      are.codigos.removeAllElements();
      are.elementos.addElement("");
      are.codigos.addElement("");
    }
    else if (p == 49) are.editar();
    else if (p == 50) are.defineArchivo();
    else if (p == 51) are.cargaArchivo();
    else if (p == 52) are.guardaArchivo();
    else if (p == 54) are.cargaAreaTex(gra, codigo[0], (String) gra.nombresEle.elementAt(codigo[2]));
    else if (p == 55) are.cargadePuerta();
    else if (p == 56) are.copiaaPuerta();
    // The data lists are rebuilt after every value change or triggered action.
    are.creaDatos();
  }

  /**
   * equis, yes, zetas, saltos and curvas are parallel lists, and every insert and removal here
   * touches all five. p 37 and 38 take booleanE as the value, while 44, 45, 46 and 57 need
   * booleanE true as a trigger.
   */
  static void polilinea(Polilinea pol, int p) {
    int i = pol.indPunto;
    boolean dentro = i > -1 && i < pol.equis.size();
    if (p == 35) {
      pol.xEnt = floatE;
      pol.yEnt = floatE2;
    }
    else if (!booleanE && p != 37 && p != 38) return;
    else if ((p == 37 || p == 38) && dentro) (p == 37 ? pol.curvas : pol.saltos).setElementAt(Boolean.valueOf(booleanE), i);
    else if (p == 44 && dentro) {
      pol.equis.setElementAt(Float.valueOf(pol.xEnt), i);
      pol.yes.setElementAt(Float.valueOf(pol.yEnt), i);
    }
    else if (p == 45) {
      int pos = dentro ? i : pol.equis.size();
      pol.equis.insertElementAt(Float.valueOf(pol.xEnt), pos);
      pol.yes.insertElementAt(Float.valueOf(pol.yEnt), pos);
      // New points get z 0, no jump and no curve.
      pol.zetas.insertElementAt(Float.valueOf(0), pos);
      pol.saltos.insertElementAt(Boolean.FALSE, pos);
      pol.curvas.insertElementAt(Boolean.FALSE, pos);
    }
    else if (p == 46 && dentro) {
      pol.equis.removeElementAt(i);
      pol.yes.removeElementAt(i);
      pol.zetas.removeElementAt(i);
      pol.saltos.removeElementAt(i);
      pol.curvas.removeElementAt(i);
    }
    else if (p == 57) {
      pol.equis.removeAllElements();
      pol.yes.removeAllElements();
      pol.zetas.removeAllElements();
      pol.saltos.removeAllElements();
      pol.curvas.removeAllElements();
    }
    pol.cambiado = true;
  }

  /**
   * Point i is stored at indices 2i and 2i+1 of puntos.
   */
  static void transformacion(Transformacion tra, int p) {
    int i = tra.indPunto;
    if (p == 35) {
      tra.xEnt = floatE;
      tra.yEnt = floatE2;
    }
    else if (p == 44 && booleanE && i > -1 && 2 * i + 1 < tra.puntos.size()) {
      tra.puntos.setElementAt(Float.valueOf(tra.xEnt), 2 * i);
      tra.puntos.setElementAt(Float.valueOf(tra.yEnt), 2 * i + 1);
    }
    else if (p == 43) tra.paso = Math.max(0, Math.min(tra.puntos.size() / 2 - 1, doubleE));
  }
}
