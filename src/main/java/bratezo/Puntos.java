/*
 * Keeps the editable handle points of the element being edited in a graphic, lets the mouse pick,
 * drag, add and delete them, and writes each change back into that element. The constructor reads
 * the element's type code and fills `puntos` with flat x,y pairs in element coordinates, plus
 * `pintos` with three extra handles for polylines. `damefloats` and `floatDib` map those pairs to
 * screen pixels, and `floatmem` and `floatmem3d` map pixels back. `buscaPunto` picks the handle
 * under the mouse into `puntoSel` or `pintoSel`. `actualiza` turns a pixel drag into coordinate
 * increments and applies them through `actualizaElemento`. `otroPunto()` arms an insertion that
 * the next `buscaPunto` call completes, and `perfil` lets a degenerate 3D projection cancel one
 * move.
 */
package bratezo;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.util.Vector;

// Colección de puntos de un elemento para dibujar y,o modificar

public class Puntos {

  /**
   * Flat list of Float values, x at even and y at odd indices, in the element's own coordinates
   * before xRel/yRel and the transform are applied; point k sits at 2k and 2k+1. For 3D polylines
   * it stays empty and the points are read from the polyline itself.
   */
  Vector puntos = null;
  /**
   * puntoSel is the pair index of the selected point, or -1 for none; pintoSel is 0..2 for a
   * selected extra polyline handle, or -1. tipoEle is the element's type code. plan is copied at
   * construction: 1 sends vertical screen movement into z and 2 sends horizontal movement into z.
   */
  int puntoSel = -1, pintoSel = -1, tipoEle = -1, plan = 0;
  /**
   * Set by otroPunto() to arm an insertion; the next buscaPunto call inserts a copy after puntoSel
   * and clears it.
   */
  boolean otroPunto = false;
  Marco marco1;
  PanelSim panel;
  /**
   * Set only for 3D polylines of type 7; otroPunto() uses it to count points because puntos is
   * then empty.
   */
  Polilinea poli3d = null;
  /**
   * Offsets copied from the element; floatDib adds them to every point before applying the
   * transform.
   */
  float xRel = 0, yRel = 0;
  /**
   * The three extra polyline handles as xRef,yRef, xiG,yiG, xfG,yfG, in the same order
   * actualizaElemento expects for indices 0..2.
   */
  float[] pintos = new float[6];
  /**
   * Set when floatmem3d finds its denominator within 0.01 of zero, or when actualiza sees a 3D
   * increment above 30 units; the next actualiza then skips the move and clears it.
   */
  boolean perfil = false;

  /**
   * With iniciar true the element has just been created at the mouse (panel.xraton, panel.yraton):
   * its handles are placed around that pixel first and a handle is preselected so the following
   * drag shapes it. Afterwards the handles are copied into puntos in a fixed order whose indices
   * actualizaElemento relies on.
   */
  public Puntos(boolean iniciar, Marco marco, PanelSim lienzo, int npos) {
    plan = npos;
    panel = lienzo;
    marco1 = marco;
    puntos = new Vector();
    pintoSel = -1;
    // The graphic is component marco.indCom and the element is entry marco.edicion.indEle; both
    // indexes must be valid here and in every later method.
    Grafico grafico = (Grafico)marco.componentes.elementAt(marco.indCom);
    tipoEle = ((Integer)grafico.tiposEle.elementAt(marco.edicion.indEle)).intValue();
    if (tipoEle < 6) {  // pint/borr/rect
      Rectangular rec = (Rectangular)grafico.elementos.elementAt(marco.edicion.indEle);
      if (iniciar) {
        // Pixel offsets: origin at the mouse, rounding handle 5 px up-left, reference 10 px
        // up-left, xiG 10 px left, xfG 10 px up. Each is converted to element coordinates by
        // floatmem.
        float[] xy = floatmem(grafico.trans,(float)panel.xraton,(float)panel.yraton);
        rec.x0 = xy[0]; rec.y0 = xy[1];
        xy = floatmem(grafico.trans,(float)panel.xraton-5,(float)panel.yraton-5);
        rec.xRedon = xy[0]; rec.yRedon = xy[1];
        xy = floatmem(grafico.trans,(float)panel.xraton-10,(float)panel.yraton-10);
        rec.xRef = xy[0]; rec.yRef = xy[1];
        xy = floatmem(grafico.trans,(float)panel.xraton-10,(float)panel.yraton);
        rec.xiG = xy[0]; rec.yiG = xy[1];
        xy = floatmem(grafico.trans,(float)panel.xraton,(float)panel.yraton-10);
        rec.xfG = xy[0]; rec.yfG = xy[1];
        // Index 4 is the corner at x0+ancho, y0+alto, so the first drag after creation resizes the
        // rectangle.
        puntoSel = 4;
      }
      xRel = rec.xRel; yRel = rec.yRel;
      // Resulting indices are 0 reference, 1 xiG, 2 xfG, 3 rounding and 4 size corner, matching
      // actualizaElemento.
      puntos.addElement(rec.xRef); puntos.addElement(rec.yRef);
      puntos.addElement(rec.xiG);  puntos.addElement(rec.yiG);
      puntos.addElement(rec.xfG);  puntos.addElement(rec.yfG);
      puntos.addElement(rec.xRedon); puntos.addElement(rec.yRedon);
      puntos.addElement(rec.x0+rec.ancho);  puntos.addElement(rec.y0+rec.alto);
    } else if (tipoEle == 6) { // sec.corr.
    // (de momento nada)
    } else if (tipoEle < 10) {  // polil
      Polilinea pol = (Polilinea)grafico.elementos.elementAt(marco.edicion.indEle);
      if (grafico.tresD && tipoEle==7) poli3d = pol;
      if (iniciar) {
        float x0 = 0, y0 = 0;
        puntoSel = 1;
        // Without a mesh the last point is selected instead, and actualiza later rebuilds the grid
        // between point 0 and that point.
        if (!panel.mallaCreada) puntoSel=pol.curvas.size()-1;
        if (!grafico.tresD) {
          float[] xy = floatmem(grafico.trans,(float)panel.xraton,(float)panel.yraton);
          x0 = xy[0]; y0 = xy[1];
          // Uses panel.plan rather than the field. In plan 1 the mouse's vertical position becomes
          // the z of point 0 and of the selected point while y stays 0; otherwise the horizontal
          // position becomes that z and x stays 0.
          if (panel.plan>0 && tipoEle == 7) {
            if (panel.plan==1) {
              y0 = ((float)panel.yraton-panel.dy)/panel.escala;
              pol.zetas.setElementAt(y0,0);
              pol.zetas.setElementAt(y0,puntoSel);
              y0 = 0;
            } else {
              x0 = ((float)panel.xraton-panel.dx)/panel.escala;
              pol.zetas.setElementAt(x0,0);
              pol.zetas.setElementAt(x0,puntoSel);
              x0 = 0;
            }
          }
        } else {
          float []tr;
          // The polyline's own Transformacion element is used when its index is not -1, otherwise
          // the graphic's base transform; every method makes the same choice.
          if (pol.transformacion==-1)
            tr = grafico.trans;
          else
            tr = ((Transformacion)grafico.elementos.elementAt(pol.transformacion)).tr;
          float[] xy = floatmem3d( (double)panel.xraton, (double)panel.yraton,
                                   grafico, tr, (double)pol.xRel, (double)pol.yRel);
          // perfil true means no intersection was found, so x0 and y0 stay 0 and the flag is
          // cleared for the next call.
          if (!perfil) {
            x0 = xy[0]; y0 = xy[1];
            pol.zetas.setElementAt(xy[2],0);
            pol.zetas.setElementAt(xy[2],puntoSel);
          } else { perfil = false; }
        }
        // Unlike the other types, these handles are offset by 10 element units rather than 10
        // pixels.
        pol.xRef = x0-10; pol.yRef = y0-10;
        pol.xiG = x0-10; pol.yiG = y0;
        pol.xfG = x0; pol.yfG = y0-10;
        // Point 0 and the selected point both start at the click position.
        pol.equis.setElementAt(x0,0);
        pol.yes.setElementAt(y0,0);
        pol.equis.setElementAt(x0,puntoSel);
        pol.yes.setElementAt(y0,puntoSel);
      }
      xRel = pol.xRel; yRel = pol.yRel;
      pintos[0] = pol.xRef; pintos[1] = pol.yRef;
      pintos[2] = pol.xiG; pintos[3] = pol.yiG;
      pintos[4] = pol.xfG; pintos[5] = pol.yfG;
      // In 3D puntos is left empty; buscaPunto and dibujaPuntos project the polyline's points
      // directly.
      if (!grafico.tresD)
        for (int i=0; i<pol.equis.size(); i++) {
          float xy = ((Float)pol.equis.elementAt(i)).floatValue();
          float yy = ((Float)pol.yes.elementAt(i)).floatValue();
          puntos.addElement(xy); puntos.addElement(yy);
        }
    } else if (tipoEle < 12) {  // texto y area texto
      Texto tex = (Texto)grafico.elementos.elementAt(marco.edicion.indEle);
      if (iniciar) {
        float[] xy = floatmem(grafico.trans,(float)panel.xraton,(float)panel.yraton);
        tex.x0 = xy[0]; tex.y0 = xy[1];
        // Text handles sit 10 px below or to the left of the mouse, while the size corner (index
        // 3) is built from y0-alto.
        xy = floatmem(grafico.trans,(float)panel.xraton-10,(float)panel.yraton+10);
        tex.xRef = xy[0]; tex.yRef = xy[1];
        xy = floatmem(grafico.trans,(float)panel.xraton-10,(float)panel.yraton);
        tex.xiG = xy[0]; tex.yiG = xy[1];
        xy = floatmem(grafico.trans,(float)panel.xraton,(float)panel.yraton+10);
        tex.xfG = xy[0]; tex.yfG = xy[1];
        // With index 3 selected, the first drag sizes the text box, and dibujaPuntos refits the
        // font while it stays selected.
        puntoSel = 3;
      }
      xRel = tex.xRel; yRel = tex.yRel;
      puntos.addElement(tex.xRef); puntos.addElement(tex.yRef);
      puntos.addElement(tex.xiG); puntos.addElement(tex.yiG);
      puntos.addElement(tex.xfG); puntos.addElement(tex.yfG);
      // Because the corner uses y0-alto, actualizaElemento subtracts the y increment from alto
      // when this point moves.
      puntos.addElement(tex.x0+tex.ancho+tex.xRel);
      puntos.addElement(tex.y0-tex.alto+tex.yRel);
    } else if (tipoEle == 12) {  // imagen
      Imag img = (Imag)grafico.elementos.elementAt(marco.edicion.indEle);
      xRel = img.xRel; yRel = img.yRel;
      // Two points only: 0 reference and 1 size corner. otroPunto() rewrites indices 2 and 3 after
      // a new image loads.
      puntos.addElement(img.xRef); puntos.addElement(img.yRef);
      puntos.addElement(img.x0+img.ancho);  puntos.addElement(img.y0+img.alto);
    } else if (tipoEle != 13 && tipoEle < 17) {  // transformaciones
      Transformacion tra = (Transformacion)grafico.elementos.elementAt(marco.edicion.indEle);
      float[] xy = floatmem(grafico.trans,(float)panel.xraton,(float)panel.yraton);
      float xx = xy[0], yy = xy[1];
      if (iniciar) {
        // Points 0 and 1 both start at the mouse with point 1 selected, so the creating drag pulls
        // the second point away from the first.
        tra.puntos.setElementAt(xx,0);
        tra.puntos.setElementAt(yy,1);
        tra.puntos.setElementAt(xx,2);
        tra.puntos.setElementAt(yy,3);
        puntoSel = 1;
      }
      xRel = tra.xRel; yRel = tra.yRel;
      for (int i=0; i<tra.puntos.size(); i++)
        puntos.addElement(((Float)tra.puntos.elementAt(i)).floatValue());
    }
  }

  /**
   * Inverse of floatDib without xRel/yRel: subtracts the panel offset and divides by escala,
   * subtracts the translation tr[0],tr[1], rotates by -tr[2] and divides by the factors
   * tr[3],tr[4], which must be non-zero. Example: escala 2, dx=dy=0, tr={10,0,0,1,1}: pixel
   * (40,20) gives (20-10, 10) = (10,10).
   */
  float[] floatmem(float[] tr, float puntox, float puntoy) {
    float[] punto = {0,0};
    puntox = (puntox-panel.dx)/panel.escala - tr[0];
    puntoy = (puntoy-panel.dy)/panel.escala - tr[1];
    punto[0] = ((float)(puntox*Math.cos(tr[2]) + puntoy*Math.sin(tr[2])))/tr[3];
    punto[1] = ((float)(puntoy*Math.cos(tr[2]) - puntox*Math.sin(tr[2])))/tr[4];
    return punto;
  }

  /**
   * Reverses the perspective projection for a pixel (x0,y0) seen from the observer at (xhor, yhor,
   * -obs), with the graphic's angles alfa and beta and the element's transform tr. a to f are the
   * ray's components, and lambda is solved so one coordinate is fixed. In plan 0 it returns x,y
   * with z 0, in plan 1 x,z with y 0, and otherwise y,z with x 0. Results have the element's
   * translation and xre,yre removed.
   */
  float[] floatmem3d(double x0, double y0, Grafico gra, float[] tr, double xre, double yre) {
    double ea = panel.escala, dxa = panel.dx, dya = panel.dy;
    float dar[] = {0,0,0};
    double Ca = Math.cos(gra.alfa), Sa = Math.sin(gra.alfa);
    double Cb = Math.cos(gra.beta), Sb = Math.sin(gra.beta);
    double Cu = Math.cos(tr[2]), Su = Math.sin(tr[2]);
    double xo = panel.xhor, yo = panel.yhor, zo = -(double)panel.obs;
    double dx0 = gra.dx, dy0 = gra.dy, dz0 = gra.dz;
    double dx = tr[0], dy = tr[1], ex = tr[3], ey = tr[4];
    // Pixel position relative to the panel offset and the graphic's scaled translation.
    double xdis = x0-dxa-ea*dx0, ydis = y0-dya-ea*dy0;

    double a = Cb*Ca*xdis+Cb*Sa*ydis+Sb*ea*dz0;
    double b = Cb*Ca*(x0-xo)+Cb*Sa*(y0-yo)+Sb*zo;
    double c = Ca*ydis-Sa*xdis;
    double d = Sa*(x0-xo)-Ca*(y0-yo);
    double e = Sb*Ca*xdis+Sb*Sa*ydis-Cb*ea*dz0;
    double f = Sb*Ca*(x0-xo)+Sb*Sa*(y0-yo)-Cb*zo;
    double x=0,y=0,z=0,den=0,lambda=0;
    // xdis and ydis are reused for the transform's translation, rotated into the element frame,
    // plus xre/yre; this amount is subtracted from the result.
    xdis = (dx*Cu+dy*Su)/ex+xre;
    ydis = (dy*Cu-dx*Su)/ey+yre;
    if (panel.plan==0) {
      // A near-zero denominator means the ray is almost parallel to the target plane; perfil is
      // raised and zeros are returned.
      if (Math.abs(f)>0.01) {
        lambda = e/f;
        x = ((a-b*lambda)*Cu+(c+d*lambda)*Su)/(ea*ex) - xdis;
        y = ((c+d*lambda)*Cu-(a-b*lambda)*Su)/(ea*ey) - ydis;
      } else perfil = true;
    } else if (panel.plan==1) {
      den = d*Cu+b*Su;
      if (Math.abs(den)>0.01) {
        lambda = (ea*ey*yre-Cu*(c-ea*dy)+Su*(a-ea*dx))/den;
        x = ((a-b*lambda)*Cu+(c+d*lambda)*Su)/(ea*ex) - xdis;
        z = (e-f*lambda)/ea;
      } else perfil = true;
    } else {
      den = d*Su-b*Cu;
      if (Math.abs(den)>0.01) {
        lambda = (ea*ex*xre-Cu*(a-ea*dx)-Su*(c-ea*dy))/den;
        y = ((c+d*lambda)*Cu-(a-b*lambda)*Su)/(ea*ey) - ydis;
        z = (e-f*lambda)/ea;
      } else perfil = true;
    }
    dar[0] = (float)x; dar[1] = (float)y; dar[2] = (float)z;
    return dar;
  }

  // Sobre el ratón del ordenador, en pantalla
  void buscaPunto(int ximag, int yimag) {
    // Without an armed insertion, this looks for a handle within 2 px of (ximag,yimag): the
    // current selection first, then every point in order, then the polyline's extra handles. With
    // an insertion armed, it duplicates the selected point after itself, selects the copy and
    // drags it under the mouse through actualiza.
    Grafico grafico = (Grafico)marco1.componentes.elementAt(marco1.indCom);
    if (!otroPunto) {
      boolean encontrado = false;
      Point punto = new Point();
      pintoSel = -1;
      Polilinea pol = null;
      if ((tipoEle>6 && tipoEle<10)) {
        pol = (Polilinea)grafico.elementos.elementAt(marco1.edicion.indEle);
      }
      float[] xy;
      // 3D polyline points are projected exactly as in dibujaPuntos, so hit-testing matches what
      // is drawn.
      if (grafico.tresD && pol!=null) {
        int npun = pol.saltos.size();
        xy = new float[2*npun];
        float[] tr;
        if (pol.transformacion==-1) tr = grafico.trans;
        else tr = ((Transformacion)grafico.elementos.elementAt(pol.transformacion)).tr;
        float dx = panel.con2D.dx;
        float dy = panel.con2D.dy;
        float escala = panel.con2D.escala;
      // proyección en perspectiva de cada punto
        for (int p=0; p<npun; p++) {
          float xx = ((Float)pol.equis.elementAt(p)).floatValue();
          float yy = ((Float)pol.yes.elementAt(p)).floatValue();
          float xf = xx+pol.xRel, yf = yy+pol.yRel;
          // Same element transform as floatDib: scale by tr[3],tr[4], rotate by tr[2], translate
          // by tr[0],tr[1].
          float xf1 = tr[0]+tr[3]*xf*(float)Math.cos(tr[2])-tr[4]*yf*(float)Math.sin(tr[2]);
          yf  = tr[1]+tr[4]*yf*(float)Math.cos(tr[2])+tr[3]*xf*(float)Math.sin(tr[2]);
          float zz = ((Float)pol.zetas.elementAt(p)).floatValue();
          yy = (float)((zz*Math.sin(grafico.beta)*Math.sin(grafico.alfa)
                        +yf*Math.cos(grafico.alfa)+xf1*Math.sin(grafico.alfa)
                                  *Math.cos(grafico.beta) +grafico.dy)*escala + dy);
          xx = (float)((zz*Math.sin(grafico.beta)*Math.cos(grafico.alfa)
                        -yf*Math.sin(grafico.alfa)+xf1*Math.cos(grafico.alfa)
                                  *Math.cos(grafico.beta) +grafico.dx)*escala + dx);
          zz = (float)((zz*Math.cos(grafico.beta)-xf1*Math.sin(grafico.beta)
                                                          +grafico.dz)*escala);
          // Perspective factor zz/(obs+zz) pulls the point toward (xhor,yhor). Example with obs
          // 1000: zz 0 leaves it in place, and zz 1000 moves it halfway.
          xf1 = zz/(panel.obs+zz);
          xy[2*p] = xx+(panel.xhor-xx)*xf1;
          xy[2*p+1] = yy+(panel.yhor-yy)*xf1;
        }
      } else xy = damefloats(true,false);

      // The existing selection wins while it stays within 2 px, so overlapping handles keep the
      // one already chosen. Losing it resets a transform's paso to 0.
      if (puntoSel>-1) {  // primero el punto ya seleccionado
        if (punto.distance((float)ximag,(float)yimag,
                           xy[2*puntoSel],xy[2*puntoSel+1])<2) encontrado = true;
        else {
          puntoSel = -1;
          if (tipoEle>13 && tipoEle<17)
            ((Transformacion)grafico.elementos.elementAt(marco1.edicion.indEle)).paso=0;
        }
      }

      // The first point within 2 px wins; for transforms, paso follows the picked index.
      if (!encontrado) for (int i=0; i<xy.length; i+=2)
        if (punto.distance((float)ximag,(float)yimag,xy[i],xy[i+1])<=2) {
          encontrado=true; puntoSel = i/2;
          if (tipoEle>13 && tipoEle<17) {
            if (puntoSel>-1) {
              ((Transformacion)grafico.elementos.elementAt(marco1.edicion.indEle)).paso=puntoSel;
              break;
            } else ((Transformacion)grafico.elementos.elementAt(marco1.edicion.indEle)).paso=0;
          }
          break;
        }

      // Extra handles are tested only when no main point matched; puntoSel is then -1, so
      // actualiza moves just that handle.
      if (!encontrado && tipoEle>5 && tipoEle<10) {
        xy = damefloats(true,true);
        for (int i=0; i<6; i+=2) {
          if (punto.distance((float)ximag,(float)yimag,xy[i],xy[i+1])<=2) {
            pintoSel = i/2; return;
          }
        }
      }
    } else if (tipoEle>13 && tipoEle<17) { // uno más para transformación
      Transformacion tra = (Transformacion)grafico.elementos.elementAt(marco1.edicion.indEle);
      // The copy goes in at 2*puntoSel+2 in both puntos and tra.puntos, keeping the two lists
      // aligned.
      float xx = ((Float)puntos.elementAt(2*puntoSel)).floatValue();
      float yy = ((Float)puntos.elementAt(2*puntoSel+1)).floatValue();
      puntos.insertElementAt(xx,2*puntoSel+2);
      puntos.insertElementAt(yy,2*puntoSel+3);
      tra.puntos.insertElementAt(xx,2*puntoSel+2);
      tra.puntos.insertElementAt(yy,2*puntoSel+3);
      puntoSel++;
      float[] rr = {xx,yy};
      // rr becomes the copy's pixel position, and actualiza receives the distance from it to the
      // mouse, rounded with +0.5f, so the copy lands under the cursor.
      floatDib(grafico,tra.transformacion,rr,1,tra.xRel,tra.yRel,null);
      actualiza(ximag-(int)(rr[0]+0.5f),yimag-(int)(rr[1]+0.5f));
      panel.repaint();
      otroPunto = false;
    } else if (tipoEle!=6 && tipoEle<10) {  // uno más para poli.
      Polilinea pol = (Polilinea)grafico.elementos.elementAt(marco1.edicion.indEle);
      // curvas, saltos, equis, yes and zetas all receive an entry at puntoSel+1 so they stay the
      // same length; puntos receives one only in 2D.
      pol.curvas.insertElementAt(new Boolean(false),puntoSel+1);
      pol.saltos.insertElementAt(new Boolean(false),puntoSel+1);
      float xx = ((Float)pol.equis.elementAt(puntoSel)).floatValue();
      float yy = ((Float)pol.yes.elementAt(puntoSel)).floatValue();
      if (!grafico.tresD) {
        puntos.insertElementAt(xx,2*puntoSel+2);
        puntos.insertElementAt(yy,2*puntoSel+3);
      }
      float zz = ((Float)pol.zetas.elementAt(puntoSel)).floatValue();
      pol.equis.insertElementAt(xx,puntoSel+1);
      pol.yes.insertElementAt(yy,puntoSel+1);
      pol.zetas.insertElementAt(zz,puntoSel+1);
      puntoSel++;
      int ix,iy;
      if (!grafico.tresD) {
        float[] rr = {xx,yy};
        floatDib(grafico,pol.transformacion,rr,1,pol.xRel,pol.yRel,null);
        ix = ximag-(int)(rr[0]+0.5f);
        iy = yimag-(int)(rr[1]+0.5f);
        // In views 1 and 2, the screen axis that shows z is measured from zz instead of the
        // transformed coordinate.
        if (plan==1)
          iy = yimag-(int)(zz*panel.escala+panel.dy+0.5f);
        else if (plan==2)
          ix = ximag-(int)(zz*panel.escala+panel.dx+0.5f);
      } else {
        // perspectiva fills pol.xp and pol.yp with projected pixels; marco1.jdk13 chooses between
        // con2D and sin2D.
        if (marco1.jdk13) panel.con2D.perspectiva(pol,grafico);
        else panel.sin2D.perspectiva(pol,grafico);
        ix = ximag - (int)(pol.xp[puntoSel]+0.5f);
        iy = yimag - (int)(pol.yp[puntoSel]+0.5f);
      }
      actualiza(ix,iy); panel.repaint(); otroPunto = false;
    }
  }

  /**
   * Draws a 4x4 square for each handle: yellow for index 0 and green for 1 and 2 on rectangles and
   * texts (white on images), white for all others. The selection is then drawn in red on top,
   * followed by the polyline's extra handles and a red square at the mouse when an insertion is
   * armed.
   */
  void dibujaPuntos(Graphics2D g2) {
    float[] xy;
    Grafico gra = (Grafico)marco1.componentes.elementAt(marco1.indCom);
    if (gra.tresD && tipoEle>=7 && tipoEle<=9) {
      Polilinea pol = (Polilinea)gra.elementos.elementAt(marco1.edicion.indEle);
      int npun = pol.saltos.size();
      xy = new float[2*npun];
      float[] tr;
      if (pol.transformacion==-1) tr = gra.trans;
      else tr = ((Transformacion)gra.elementos.elementAt(pol.transformacion)).tr;
      float dx = panel.con2D.dx;
      float dy = panel.con2D.dy;
      float escala = panel.con2D.escala;
    // proyección en perspectiva de cada punto
      for (int p=0; p<npun; p++) {
        float xx = ((Float)pol.equis.elementAt(p)).floatValue();
        float yy = ((Float)pol.yes.elementAt(p)).floatValue();
        float xf = xx+pol.xRel, yf = yy+pol.yRel;
        float xf1 = tr[0]+tr[3]*xf*(float)Math.cos(tr[2])-tr[4]*yf*(float)Math.sin(tr[2]);
        yf  = tr[1]+tr[4]*yf*(float)Math.cos(tr[2])+tr[3]*xf*(float)Math.sin(tr[2]);
        float zz = ((Float)pol.zetas.elementAt(p)).floatValue();
        yy = (float)((zz*Math.sin(gra.beta)*Math.sin(gra.alfa)
                      +yf*Math.cos(gra.alfa)+xf1*Math.sin(gra.alfa)
                                *Math.cos(gra.beta) +gra.dy)*escala + dy);
        xx = (float)((zz*Math.sin(gra.beta)*Math.cos(gra.alfa)
                      -yf*Math.sin(gra.alfa)+xf1*Math.cos(gra.alfa)
                                *Math.cos(gra.beta) +gra.dx)*escala + dx);
        zz = (float)((zz*Math.cos(gra.beta)-xf1*Math.sin(gra.beta)
                                                        +gra.dz)*escala);
        xf1 = zz/(panel.obs+zz);
        xy[2*p] = xx+(panel.xhor-xx)*xf1;
        xy[2*p+1] = yy+(panel.yhor-yy)*xf1;
      }
    } else xy = damefloats(true,false);

    // Drawing from the end means point 0 ends on top of any handles it overlaps.
    for (int i=xy.length-2; i>-1; i-=2) { // desde el final hacia el origen
      if ((tipoEle<6 || (tipoEle>9 && tipoEle<13)) && i/2<3) {
        if (i/2==0) g2.setColor(Color.yellow);
        else {
          if (tipoEle==12) g2.setColor(Color.white);
          else g2.setColor(Color.green);
        }
      } else g2.setColor(Color.white);

      // The -2 offset centres the 4 px square on the rounded pixel.
      g2.fillRect((int)(xy[i]+0.5f)-2,(int)(xy[i+1]+0.5f)-2,4,4);
      g2.setColor(Color.black);
      g2.drawRect((int)(xy[i]+0.5f)-2,(int)(xy[i+1]+0.5f)-2,4,4);
    }
    if (puntoSel>-1) {  // el seleccionado, en rojo
      g2.setColor(Color.red);
      g2.fillRect((int)(xy[2*puntoSel]+0.5f)-2, (int)(xy[2*puntoSel+1]+0.5f)-2, 4, 4);
      g2.setColor(Color.black);
      g2.drawRect((int)(xy[2*puntoSel]+0.5f)-2, (int)(xy[2*puntoSel+1]+0.5f)-2, 4, 4);
    }

    if (tipoEle>5 && tipoEle<10) { // extra points for polylines
      xy = damefloats(true,true);
      g2.setColor(Color.yellow);
      g2.fillRect((int)(xy[0]+0.5f)-2, (int)(xy[1]+0.5f)-2, 4, 4);
      g2.setColor(Color.green);
      g2.fillRect((int)(xy[2]+0.5f)-2, (int)(xy[3]+0.5f)-2, 4, 4);
      g2.fillRect((int)(xy[4]+0.5f)-2, (int)(xy[5]+0.5f)-2, 4, 4);
      g2.setColor(Color.black);
      g2.drawRect((int)(xy[0]+0.5f)-2, (int)(xy[1]+0.5f)-2, 4, 4);
      g2.drawRect((int)(xy[2]+0.5f)-2, (int)(xy[3]+0.5f)-2, 4, 4);
      g2.drawRect((int)(xy[4]+0.5f)-2, (int)(xy[5]+0.5f)-2, 4, 4);
    }
    if (otroPunto) {
      g2.setColor(Color.red);
      g2.fillRect(panel.xraton-2, panel.yraton-2, 4, 4);
      g2.setColor(Color.black);
      g2.drawRect(panel.xraton-2, panel.yraton-2, 4, 4);
    }

    // While the text's size corner is selected, the font is grown one point at a time until
    // ascent+descent reaches alto-6, then shrunk while it exceeds that, never below size 6.
    // Example: alto 30 aims at a 24 px line. Empty text keeps the current size.
    if ((tipoEle==10 || tipoEle==11) && puntoSel==3) {
      Texto tex = (Texto)gra.elementos.elementAt(marco1.edicion.indEle);

      int ancho = Math.abs((int)tex.ancho);
    // ajusta el tamaño de la fuente al alto del texto
      Font font = g2.getFont();
      font = new Font(tex.fuente.getName(),
                        tex.fuente.getStyle(),tex.fuente.getSize());
      g2.setFont(font);
      FontMetrics fontMetrics = g2.getFontMetrics();
      int size = font.getSize(), estilo = font.getStyle();
      String name = font.getName();

      if (tex.texto.length()>0) {
        while (fontMetrics.getAscent()+
                         fontMetrics.getDescent()<tex.alto-6) {
          font = new Font(name,estilo,++size);
          g2.setFont(font);
          fontMetrics = g2.getFontMetrics();
        }
        while (fontMetrics.getAscent()+
                         fontMetrics.getDescent()>tex.alto-6 && size>6) {
          font = new Font(name,estilo,--size);
          g2.setFont(font);
          fontMetrics = g2.getFontMetrics();
        }
      }
      // The fitted font and a baseline of descent+3 are stored in the element for its own drawing.
      tex.fuente = new Font(name,estilo,size);
      tex.base = fontMetrics.getDescent()+3;
    }
  }

  /**
   * Converts a drag of incrx,incry pixels into element-coordinate increments and applies them to
   * the whole element, to one extra handle (pintoSel) or to one point (puntoSel). Without a mesh
   * it then rebuilds the polyline grid.
   */
  void actualiza(int incrx, int incry) {
    float inX = 0, inY = 0, inZ = 0;
    Grafico grafico = (Grafico)marco1.componentes.elementAt(marco1.indCom);
    Polilinea pol = null;
    if (tipoEle>6 && tipoEle<10)  {
      pol = (Polilinea)grafico.elementos.elementAt(marco1.edicion.indEle);
    }
    if (grafico.tresD && pol!=null) {
      float []tr;
      if (pol.transformacion==-1) tr = grafico.trans;
      else tr = ((Transformacion)grafico.elementos.elementAt(pol.transformacion)).tr;
      // In 3D the increment is the difference between the unprojected mouse position and
      // mouse+drag. A jump above 30 units on any axis raises perfil and cancels the move.
      float[] pto0 = floatmem3d((double)panel.xraton, (double)panel.yraton,
                               grafico, tr, (double)pol.xRel, (double)pol.yRel);
      float[] pto1 = floatmem3d((double)panel.xraton+incrx, (double)panel.yraton+incry,
                               grafico, tr, (double)pol.xRel, (double)pol.yRel);
      inX = pto1[0]-pto0[0]; inY = pto1[1]-pto0[1]; inZ = pto1[2]-pto0[2];
      if (!perfil && (Math.abs(inX)>30 || Math.abs(inY)>30 || Math.abs(inZ)>30))
        perfil = true;
    } else {
      // damefloats(false,false) returns only the five transform values.
      float[] tr = damefloats(false,false);
      float sen = (float)Math.sin(tr[2]), cos = (float)Math.cos(tr[2]);
    // en vista de alzado o perfil el desplazamiento vertical u horizontal va a la z
      if (plan>0 && tipoEle>6 && tipoEle<10) {
        if (plan==1) { inZ = incry/panel.escala; incry = 0; }
        else { inZ = incrx/panel.escala; incrx = 0; }
      }
      // Rotates the pixel vector by -tr[2] and divides by scale. Example: escala 2, tr[2]=0,
      // tr[3]=tr[4]=1, drag (10,-4) gives inX 5, inY -2.
      inX = (incrx*cos+incry*sen)/(tr[3]*panel.escala);
      inY = (incry*cos-incrx*sen)/(tr[4]*panel.escala);
    }

    // A raised perfil consumes this call without moving anything and is cleared.
    if (!perfil) {
      if (puntoSel==-1) {
        if (pintoSel==-1) { // se mueve todo el elemento
          if (grafico.tresD && pol!=null) {
            pol.cambiado = true;
            for (int i=0; i<pol.curvas.size(); i++) {
              pol.equis.setElementAt(((Float)pol.equis.elementAt(i)).floatValue()+inX,i);
              pol.yes.setElementAt(((Float)pol.yes.elementAt(i)).floatValue()+inY,i);
              pol.zetas.setElementAt(((Float)pol.zetas.elementAt(i)).floatValue()+inZ,i);
            }
          } else {
            if (plan!=0 && tipoEle==7) {
              pol.cambiado = true;
              for (int i=0; i<pol.curvas.size(); i++) {
                float xm = ((Float)pol.equis.elementAt(i)).floatValue();
                float ym = ((Float)pol.yes.elementAt(i)).floatValue();
                float zm = ((Float)pol.zetas.elementAt(i)).floatValue();
                pol.equis.setElementAt(xm+inX,i);
                pol.yes.setElementAt(ym+inY,i);
                puntos.setElementAt(xm+inX, 2*i);
                puntos.setElementAt(ym+inY,2*i+1);
                pol.zetas.setElementAt(zm+inZ,i);
              }
            } else {
              // Every pair is shifted and mirrored into the element through actualizaElemento.
              // Size corners are left alone there because puntoSel is -1, so the element moves
              // without resizing.
              for (int i=0; i<puntos.size(); i+=2) {
                float xy = ((Float)puntos.elementAt(i)).floatValue();
                puntos.setElementAt(xy+inX,i);
                xy = ((Float)puntos.elementAt(i+1)).floatValue();
                puntos.setElementAt(xy+inY,i+1);
                actualizaElemento(i/2,inX,inY,false);
              }
            }
            if (tipoEle<6 || (tipoEle>9 && tipoEle<13))
              actualizaElemento(-1,inX,inY,false);  // origen coords (x0,y0)
          }
          // pintos is shifted before each actualizaElemento call because that method copies the
          // handles out of pintos.
          if (tipoEle>5 && tipoEle<10) {
            for (int i=0; i<6; i+=2) {
              pintos[i] += inX; pintos[i+1] += inY;
              actualizaElemento(i/2, inX, inY, true);
            }
          }
        } else {  // pinto = 0..2
          pintos[2*pintoSel] += inX; pintos[2*pintoSel+1] += inY;
          actualizaElemento(pintoSel, inX, inY, true);
        }
      } else { // puntoSel>-1
        float xm, ym, zm;
        if (grafico.tresD && pol!=null) {
          pol.cambiado = true;
          pol.equis.setElementAt(((Float)pol.equis.elementAt(puntoSel)).floatValue()+inX,puntoSel);
          pol.yes.setElementAt(((Float)pol.yes.elementAt(puntoSel)).floatValue()+inY,puntoSel);
          pol.zetas.setElementAt(((Float)pol.zetas.elementAt(puntoSel)).floatValue()+inZ,puntoSel);
        } else {
          xm = ((Float)puntos.elementAt(2*puntoSel)).floatValue();
          // In views 1 and 2 for type 7, ym holds the polyline's x and zm its y, read from the
          // polyline rather than from puntos.
          if (plan!=0 && tipoEle==7) {
            pol.cambiado = true;
            ym = ((Float)pol.equis.elementAt(puntoSel)).floatValue();
            zm = ((Float)pol.yes.elementAt(puntoSel)).floatValue();
            float zm1 = ((Float)pol.zetas.elementAt(puntoSel)).floatValue();
            pol.equis.setElementAt(ym+inX,puntoSel);
            pol.yes.setElementAt(zm+inY,puntoSel);
            puntos.setElementAt(ym+inX, 2*puntoSel);
            puntos.setElementAt(zm+inY,2*puntoSel+1);
            pol.zetas.setElementAt(zm1+inZ,puntoSel);
          } else {
            puntos.setElementAt(xm+inX,2*puntoSel);
            xm = ((Float)puntos.elementAt(2*puntoSel+1)).floatValue();
            puntos.setElementAt(xm+inY,2*puntoSel+1);
            actualizaElemento(puntoSel,inX,inY,false);
          }
        }

        // Without a mesh the polyline is a grid of numgen rows of npgen points, rebuilt evenly
        // between point 0 and the selected point. Example: npgen 3 and 6 points give numgen 2;
        // with point 0 at (0,0) and the selected point at (4,6), rows fall at x 0 and 4 and
        // columns at y 0, 3 and 6. In views 1 and 2, z takes the place of y or x.
        if (!panel.mallaCreada) {
          int numgen = pol.curvas.size()/pol.npgen;
          float y1;
          if (plan<2) {
            xm = ((Float)pol.equis.elementAt(0)).floatValue();
            zm = ((Float)pol.equis.elementAt(puntoSel)).floatValue();
          } else {
            xm = ((Float)pol.zetas.elementAt(0)).floatValue();
            zm = ((Float)pol.zetas.elementAt(puntoSel)).floatValue();
          }
          if (plan!=1) {
            ym = ((Float)pol.yes.elementAt(0)).floatValue();
            y1 = ((Float)pol.yes.elementAt(puntoSel)).floatValue();
          } else {
            ym = ((Float)pol.zetas.elementAt(0)).floatValue();
            y1 = ((Float)pol.zetas.elementAt(puntoSel)).floatValue();
          }
          int pto = 0;
          float incX = (zm-xm)/(numgen-1);
          float incY = (y1-ym)/(pol.npgen-1);
          for (int i=0; i<numgen; i++) {
            for (int j=0; j<pol.npgen; j++) {
              if (plan<2) pol.equis.setElementAt(new Float(xm+i*incX),pto);
              else pol.zetas.setElementAt(new Float(xm+i*incX),pto);
              if (!grafico.tresD)
                puntos.setElementAt(new Float(xm+i*incX), 2*pto);
              if (plan!=1) pol.yes.setElementAt(ym+j*incY,pto);
              else pol.zetas.setElementAt(ym+j*incY,pto);
              if (!grafico.tresD)
                puntos.setElementAt(ym+j*incY,2*pto+1);
              pto++;
            }
          }
        }
      }
    } else perfil = false;
  }

  // arreglo algebraico coords. elemento (tipo y posic.)
  void actualizaElemento(int punto, float incrX, float incrY, boolean pinto) {
    // Mirrors a move of handle index punto into the element's fields, with -1 standing for the
    // origin x0,y0. Size corners (rectangle 4, text 3, image 1) change only when puntoSel is set,
    // that is, when the corner itself is dragged.
    Grafico grafico = (Grafico)marco1.componentes.elementAt(marco1.indCom);
    if (tipoEle<6) {
      Rectangular rec = (Rectangular)grafico.elementos.elementAt(marco1.edicion.indEle);
      if (punto==0) { rec.xRef += incrX; rec.yRef += incrY; }
      else if (punto==1) { rec.xiG += incrX; rec.yiG += incrY; }
      else if (punto==2) { rec.xfG += incrX; rec.yfG += incrY; }
      else if (punto==3) { rec.xRedon += incrX; rec.yRedon += incrY; }
      else if (punto==4) {
        if (puntoSel!=-1) {
          rec.ancho += incrX; rec.alto += incrY;
        }
      } else if (punto==-1) { rec.x0 += incrX; rec.y0 += incrY; }
    } else if (tipoEle==6) {
    // (de momento nada)
    } else if (tipoEle<10) {
      Polilinea pol = (Polilinea)grafico.elementos.elementAt(marco1.edicion.indEle);
      // pinto false moves polyline vertex punto; pinto true copies the already moved handle from
      // pintos.
      if (!pinto) {
        float xx = ((Float)pol.equis.elementAt(punto)).floatValue();
        pol.cambiado = true;
        float yy = ((Float)pol.yes.elementAt(punto)).floatValue();
        pol.equis.setElementAt(xx+incrX,punto);
        pol.yes.setElementAt(yy+incrY,punto);
      } else {
        // pintos has already been moved by the increment.
        if (punto==0) { pol.xRef = pintos[0]; pol.yRef = pintos[1]; }
        else if (punto==1) { pol.xiG = pintos[2]; pol.yiG = pintos[3]; }
        else if (punto==2) { pol.xfG = pintos[4]; pol.yfG = pintos[5]; }
      }
    } else if (tipoEle<12) {
      Texto tex = (Texto)grafico.elementos.elementAt(marco1.edicion.indEle);
      if (punto==0) { tex.xRef += incrX; tex.yRef += incrY; }
      else if (punto==1) { tex.xiG += incrX; tex.yiG += incrY; }
      else if (punto==2) { tex.xfG += incrX; tex.yfG += incrY; }
      else if (punto==3) {
        if (puntoSel!=-1) {
          tex.ancho += incrX; tex.alto -= incrY;
        }
      } else if (punto==-1) { tex.x0 += incrX; tex.y0 += incrY; }
    } else if (tipoEle==12) {
      Imag img = (Imag)grafico.elementos.elementAt(marco1.edicion.indEle);
      if (punto==0) { img.xRef += incrX; img.yRef += incrY; }
      else if (punto==1) {
        if (puntoSel!=-1) {
          img.ancho+=incrX; img.alto+=incrY;
        }
      } else if (punto==-1) { img.x0 += incrX; img.y0 += incrY; }
    } else if (tipoEle!=13 && tipoEle<17) {
      Transformacion tra = (Transformacion)grafico.elementos.elementAt(marco1.edicion.indEle);

      float xx = ((Float)tra.puntos.elementAt(2*punto)).floatValue()+incrX;
      float yy = ((Float)tra.puntos.elementAt(2*punto+1)).floatValue()+incrY;
      // For transforms of tipo 16, any point after the first is nudged by 0.01 so it never has
      // exactly the same x or y as point 0.
      if (tra.tipo==16 && punto>0) {
        float px0 = ((Float)tra.puntos.elementAt(0)).floatValue();
        float py0 = ((Float)tra.puntos.elementAt(1)).floatValue();
        if (xx==px0) xx += 0.01f;
        if (yy==py0) yy += 0.01f;
      }
      tra.puntos.setElementAt(xx,2*punto);
      tra.puntos.setElementAt(yy,2*punto+1);
    }
  }

  /**
   * deDibujo false returns a copy of the five transform values; deDibujo true with dePintos false
   * returns pixel positions for all of puntos; dePintos true returns pixel positions for the three
   * pintos. Type 6 finds no transform index and falls back to the graphic's base transform.
   */
  float [] damefloats(boolean deDibujo, boolean dePintos) {
  // retorna puntos transformados ó la transformación
    Grafico grafico = (Grafico)marco1.componentes.elementAt(marco1.indCom);
    int ntr = -1;
    if (tipoEle<6) {
      ntr = ((Rectangular)grafico.elementos.elementAt(marco1.edicion.indEle)).transformacion;
    } else if (tipoEle==6) {
    // (de momento nada)
    } else if (tipoEle<10) {
      ntr = ((Polilinea)grafico.elementos.elementAt(marco1.edicion.indEle)).transformacion;
    } else if (tipoEle<12) {
      ntr = ((Texto)grafico.elementos.elementAt(marco1.edicion.indEle)).transformacion;
    } else if (tipoEle==12) {
      ntr = ((Imag)grafico.elementos.elementAt(marco1.edicion.indEle)).transformacion;
    } else if (tipoEle==13) {
      ntr = ((AreaTex)grafico.elementos.elementAt(marco1.edicion.indEle)).transformacion;
    } else if (tipoEle<17) {
      ntr = ((Transformacion)grafico.elementos.elementAt(marco1.edicion.indEle)).transformacion;
    }
    float[] tr = new float[5];
    if (ntr>-1) {
      Transformacion tra = (Transformacion)grafico.elementos.elementAt(ntr);
      // A copy is returned, so changes made by the caller do not reach the transform.
      for (int i=0;i<5;i++) tr[i] = tra.tr[i];
    } else for (int i=0;i<5;i++) tr[i] = grafico.trans[i];

    if (deDibujo) {
      if (!dePintos) {
        float[] xy;
        Polilinea pol = null;  // x,y nada más, zs va aparte
        xy = new float[puntos.size()];
        if (tipoEle>6 && tipoEle<10) pol = (Polilinea)grafico.elementos.elementAt(marco1.edicion.indEle);
        if (pol==null) for (int i=0;i<puntos.size();i++)
          xy[i] = ((Float)puntos.elementAt(i)).floatValue();
        else for (int i=0;i<puntos.size();i+=2) {
          xy[i] = ((Float)puntos.elementAt(i)).floatValue();
          xy[i+1] = ((Float)puntos.elementAt(i+1)).floatValue();
        }
        // Only type 7 passes the polyline, so floatDib can substitute z in views 1 and 2.
        if (tipoEle==7)
          floatDib(grafico,ntr,xy,puntos.size()/2,xRel,yRel,pol);
        else
          floatDib(grafico,ntr,xy,puntos.size()/2,xRel,yRel,null);
        return xy;
      } else {  // con 3 puntos pintos
        float[] xy = new float[6];
        for (int i=0; i<6; i++) xy[i] = pintos[i];
        floatDib(grafico,ntr,xy,3,xRel,yRel,null);
        return xy;
      }
    }
    return tr;  // si no se usa el vector de puntos
  }

  /**
   * Works in place on nPuntos pairs: adds xRel,yRel, scales by tr[3],tr[4], rotates by tr[2],
   * translates by tr[0],tr[1], then applies panel escala, dx and dy. Example: tr={10,0,0,1,1},
   * escala 2, dx=dy=0, point (10,10) gives (40,20), the reverse of the floatmem example.
   */
  void floatDib(Grafico gra, int indTr, float[] xy, int nPuntos, float xRel, float yRel, Polilinea pol) {
    float[] tr;
    if (indTr==-1) tr = gra.trans;
    else tr = ((Transformacion)gra.elementos.elementAt(indTr)).tr;
    for (int i = 0; i<2*nPuntos; i+=2) {
      float xf = xy[i]+xRel, yf = xy[i+1]+yRel;
      float xf1 = tr[0]+tr[3]*xf*(float)Math.cos(tr[2])-tr[4]*yf*(float)Math.sin(tr[2]);
      yf = tr[1]+tr[4]*yf*(float)Math.cos(tr[2])+tr[3]*xf*(float)Math.sin(tr[2]);
      xy[i] = xf1*panel.escala+panel.dx; xy[i+1] = yf*panel.escala+panel.dy;
      // When a polyline is given and panel.plan is 1, screen y is taken from z; when plan is 2,
      // screen x is taken from z.
      if (panel.plan>0 && pol!=null) {
        if (panel.plan==1) xy[i+1] = ((Float)pol.zetas.elementAt((i/2))).floatValue()*panel.escala+panel.dy;
        else xy[i] = ((Float)pol.zetas.elementAt((i/2))).floatValue()*panel.escala+panel.dx;
      }
    }
  }

  /**
   * For polylines and transforms this arms an insertion, selecting the last point if none is
   * selected. Texts ask for new text, and images open a file chooser and reload the picture.
   */
  void otroPunto() {
    if ((tipoEle>5 && tipoEle<10) || (tipoEle>13 && tipoEle<17)) {
      // In perspective the handles are not kept in puntos, and the polyline's points count.
      if (puntoSel<0) puntoSel=(puntos.size()==0 && poli3d!=null ? poli3d.equis.size() : puntos.size()/2)-1;
      if (tipoEle>13) {
        Grafico grafico = (Grafico)marco1.componentes.elementAt(marco1.indCom);
        ((Transformacion)grafico.elementos.elementAt(marco1.edicion.indEle)).paso=puntoSel;
      }
      // An element with no points leaves puntoSel at -1, and no insertion is armed.
      if (puntoSel>-1) otroPunto = true;
    } else if (tipoEle==10 || tipoEle==11) {
      Grafico grafico = (Grafico)marco1.componentes.elementAt(marco1.indCom);
      Texto tex = (Texto)grafico.elementos.elementAt(marco1.edicion.indEle);
      marco1.simulacion.pideTexto(tex);
    } else if (tipoEle==12) {
      Grafico grafico = (Grafico)marco1.componentes.elementAt(marco1.indCom);
      Imag img = (Imag)grafico.elementos.elementAt(marco1.edicion.indEle);
      CargaArchivos imagen = new CargaArchivos(
                                    marco1.simulacion,"Cambiar imagen (.gif .jpg)",
                                       true,"Proyectos",false,"nulo",false);
      imagen.ajusta(400,310); imagen.setVisible(true);
      if (imagen.devuelve!=null && imagen.devuelve.length()!=0) {
        // When the chooser reports a directory, the stored path is kept but the image is still
        // reloaded from it.
        if (!imagen.dir) img.rutaImg = imagen.devuelve;
        img.imagen = Toolkit.getDefaultToolkit().getImage(img.rutaImg);
        marco1.simulacion.panelsim.tracker.addImage(img.imagen,0);
        // An interruption is ignored; the error check on tracker ID 0 decides what happens next.
        try { marco1.simulacion.panelsim.tracker.waitForAll();
        } catch (InterruptedException e) { }

        if (marco1.simulacion.panelsim.tracker.isErrorID(0)) {
          marco1.simulacion.informa("Archivo incorrecto",
                                    "El archivo seleccionado no es una imagen válida.");
        } else {
          img.ancho = img.imagen.getWidth(marco1.simulacion.panelsim);
          img.alto = img.imagen.getHeight(marco1.simulacion.panelsim);
          // The size corner, handle 1, occupies indices 2 and 3 of puntos.
          puntos.setElementAt(img.x0+img.ancho,2);
          puntos.setElementAt(img.y0+img.alto,3);
        }
        // The image leaves the tracker whether or not it loaded.
        marco1.simulacion.panelsim.tracker.removeImage(img.imagen,0);
      }
    }
  }

  void borraPunto() {
    // Only points with index above 1 can be deleted, so the first two always remain. Removing at
    // the same index twice drops x and then y.
    if (puntoSel>1 && ((tipoEle>5 && tipoEle<10)
                      || (tipoEle>13 && tipoEle<17))) {
      Grafico grafico = (Grafico)marco1.componentes.elementAt(marco1.indCom);
      if (tipoEle>13) {
        Transformacion tra = (Transformacion)grafico.elementos.elementAt(marco1.edicion.indEle);
        tra.puntos.removeElementAt(2*puntoSel);
        tra.puntos.removeElementAt(2*puntoSel);
        // paso moves down with the removal so it stays on the same or previous step.
        if (tra.paso>=puntoSel) tra.paso-=1;
        puntos.removeElementAt(2*puntoSel);
        puntos.removeElementAt(2*puntoSel);
        puntoSel--;
      } else if (tipoEle!=6 && tipoEle<10) {
        Polilinea pol = (Polilinea)grafico.elementos.elementAt(marco1.edicion.indEle);
        pol.cambiado = true;
        pol.equis.removeElementAt(puntoSel);
        pol.yes.removeElementAt(puntoSel);
        if (!grafico.tresD) puntos.removeElementAt(2*puntoSel);  // junto a x,y
        pol.zetas.removeElementAt(puntoSel);
        pol.saltos.removeElementAt(puntoSel);
        if (!grafico.tresD) puntos.removeElementAt(2*puntoSel);
        pol.curvas.removeElementAt(puntoSel);
        puntoSel--;
        // After a vertex is removed, if the previous point is marked in saltos, the following
        // point is forced to not curved.
        if (puntoSel+1<pol.curvas.size())
          if (((Boolean)pol.saltos.elementAt(puntoSel)).booleanValue())
            pol.curvas.setElementAt(new Boolean(false),puntoSel+1);
      }
    }
  }

  /**
   * Moves the selection: primero jumps to 0, ultimo to the last point, otherwise it steps by incr
   * and wraps. Example with 5 points: from 4 with incr 1 it goes to 0, and from 0 with -1 it goes
   * to 4. 3D polylines count points from saltos because puntos is empty.
   */
  void siguientePaso(int incr, boolean primero, boolean ultimo) {
    Polilinea pol = null;
    Grafico grafico = (Grafico)marco1.componentes.elementAt(marco1.indCom);
    grafico.cambioprog = true; // para que se repinte
    if (grafico.tresD && tipoEle>6 && tipoEle<10) {
      pol = (Polilinea)grafico.elementos.elementAt(marco1.edicion.indEle);
    }
    if (primero) puntoSel=0;
    else if (ultimo) {
      if (pol==null) puntoSel=puntos.size()/2-1;
      else puntoSel=pol.saltos.size()-1;
    } else {
      puntoSel += incr;
    	if (pol==null) {
    	  if (puntoSel<0) puntoSel=puntos.size()/2-1;
          else if (puntoSel>=puntos.size()/2) puntoSel=0;
    	} else {
    	  if (puntoSel<0) puntoSel=pol.saltos.size()-1;
          else if (puntoSel>=pol.saltos.size()) puntoSel=0;
    	}
    }
    // A transform's paso tracks the selected point.
    if (tipoEle>13 && tipoEle<17)
      ((Transformacion)grafico.elementos.elementAt(marco1.edicion.indEle)).paso=puntoSel;
  }
}
