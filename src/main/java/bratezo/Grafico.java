/*
 * Holds a named group of graphic elements in three parallel vectors (element, type code, name),
 * together with its placement and optional 3D orientation. actualizaTrans recomputes the placement
 * when indComTrans refers to a Transformacion element inside another group: in 2D it composes that
 * transform with the group's relative offset and angle, and in 3D it re-derives the offsets dx,
 * dy, dz and the angles alfa, beta and gamma from where trans3D maps the origin and the z and x
 * axes. The cambiado flag records whether any of these values changed on the last update.
 */
package bratezo;

import java.util.Vector;

/** Clase que implementa los grupos de componentes graficos */

public class Grafico {
  String ruta = null;
  Pagina pagina = null;
  boolean guardado = false;
  Vector elementos = new Vector();
  Vector tiposEle = new Vector();
  Vector nombresEle = new Vector();
  /**
   * Placement as x, y, rotation angle and two scale factors, the layout that actualizaTrans builds
   * in trr.
   */
  float[] trans = {0.0f,0.0f,0.0f,1.0f,1.0f};
  double alfa = 0.0;
  double beta = 0.0;
  boolean tresD = false;
  float dx = 0.0f;
  float dy = 0.0f;
  float dz = 0.0f;
  boolean cambiado = false;
  boolean cambioprog = false;
  String nombre = null;
  int pasoAct = 0;
  int pasos = 10;
  boolean dibujable = true;
  float xRel = 0;
  float yRel = 0;
  /**
   * Index in componentes of the group holding the parent Transformacion, and its element index; -1
   * means the group is not nested.
   */
  int indComTrans = -1;
  int indEleTrans = -1;
  float gamma = 0;
  /**
   * Origin point and unit z and x vectors that trans3D maps to recover the 3D offset and angles.
   */
  double[] orig = {0,0,0};
  double[] zeta = {0,0,1};
  double[] equis = {1,0,0};


/** Constructor que crea un grupo con los datos proporcionados */
  public Grafico(String nombre,String ruta, Pagina pagina) {
    this.nombre = nombre;
    this.ruta = ruta;
    this.pagina = pagina;
  }

/** Metodo que actualiza los datos de la transformaci\'n en caso de que el grupo estub\'ese incluido en otro. */
  void actualizaTrans(Vector componentes) {
    cambiado = false;
    float[] trr = {xRel,yRel,gamma,1.0f,1.0f};
    if(indComTrans>-1) {
      Grafico gr = (Grafico)componentes.elementAt(indComTrans);
      Transformacion tra = (Transformacion)gr.elementos.elementAt(indEleTrans);
      float[] tr;
      tr = tra.tr;
      if(!tresD) {
        // The relative offset is scaled by the parent's scales, rotated by its angle and added to
        // its position; e.g. parent {100, 50, pi/2, 2, 2} with xRel 10, yRel 0 gives dX 20 and
        // position (100, 70).
        float dX = xRel * tr[3];
        float dY = yRel * tr[4];
        trr[0] = tr[0]+(float)(dX*Math.cos(tr[2])-dY*Math.sin(tr[2]));
        trr[1] = tr[1]+(float)(dY*Math.cos(tr[2])+dX*Math.sin(tr[2]));
        trr[2] = tr[2]+gamma;
        trr[3] = tr[3];
        trr[4] = tr[4];
      }
      else {
        // dat holds the parent's translation, the 3D offsets, then sine and cosine of the parent
        // angle, alfa and beta, in the order trans3D reads them.
        double dat[] = new double[11];
        float aux=0;
        double au=0;
        dat[0] = tr[0]; dat[1] = tr[1]; dat[2] = gr.dx; dat[3] = gr.dy; dat[4] = gr.dz;
        dat[5] = Math.sin(tr[2]); dat[6] = Math.cos(tr[2]); dat[7] = Math.sin(gr.alfa); dat[8] = Math.cos(gr.alfa);
        dat[9] = Math.sin(gr.beta); dat[10] = Math.cos(gr.beta);
        double ori[] = trans3D(dat,orig,true);
        aux = (float)ori[0];
        if(aux != dx) {
          dx = aux;
          cambiado = true;
        }
        aux = (float)ori[1];
        if(aux != dy) {
          dy = aux;
          cambiado = true;
        }
        aux = (float)ori[2];
        if(aux != dz) {
          dz = aux;
          cambiado = true;
        }
        ori = trans3D(dat,zeta,false);
        double cosb = ori[2];
        // Clamping keeps rounding slightly beyond plus or minus one from making acos return NaN.
        cosb = Math.max(Math.min(cosb,1.0),-1);
        au = Math.acos(cosb);
        if(au != beta) {
          beta = au;
          cambiado = true;
        }
        // Only here is sin(beta) nonzero, so dividing by it is defined; when the mapped z axis
        // lies along the z axis, alfa is fixed at 0 and gamma is taken from the mapped x axis
        // alone.
        if(Math.abs(cosb)<1.0) {
          double senb = Math.sin(beta);
          double cosa = ori[0]/senb;
          cosa = Math.max(Math.min(cosa,1.0),-1);
          au = Math.acos(cosa);
          if(ori[1]/senb<0)
            au = -au;
          if(au!=alfa) {
            alfa = au;
            cambiado = true;
          }
          ori = trans3D(dat,equis,false);
          double cosg = - ori[2] / senb;
          cosg = Math.max(Math.min(cosg,1.0),-1);
          double sena =  Math.sin(alfa);
          double seng;
          if(sena!=0)
            seng = (cosg*cosb*cosa-ori[0]) / sena;
          else
            seng = ori[1] / cosa;
          aux = (float)Math.acos(cosg);
          if(seng<0)
            aux = -aux;
          if(aux!=gamma) {
            gamma = aux;
            cambiado = true;
          }
        }
        else {
          if(alfa!=0) {
            alfa = 0;
            cambiado = true;
          }
          ori = trans3D(dat,equis,false);
          double cosg = ori[0] / cosb;
          cosg = Math.max(Math.min(cosg,1.0),-1);
          aux = (float)Math.acos(cosg);
          if(ori[1]<0) {
            aux = -aux;
          }
          if(aux!=gamma) {
            gamma = aux;
            cambiado = true;
          }
        }
        trr[2] = gamma;
      }
    }
    // Normally trans is replaced only if one of its five values differs; a pending cambioprog
    // forces the replacement and is cleared.
    if(!cambioprog) {
      for(int i=0;i<5;i++) {
        if(trr[i] != trans[i]) {
          cambiado = true;
          trans = trr;
          return;
        }
      }
    }
    else {
      cambioprog = false;
      cambiado = true;
      trans = trr;
    }
  }

  /** Metodo que pasa a aplicar una transformacion dada a un punto o vector */
  double[] trans3D(double[] dat, double[] pun, boolean espunto) {
    double ja[] = new double[3];
    // Rotates by the parent angle in the xy plane, adds the parent translation for a point, then
    // rotates by beta and alfa and adds the 3D offset for a point; a vector skips both
    // translations, so the z axis {0,0,1} maps to {sin beta cos alfa, sin beta sin alfa, cos
    // beta}.
    double xp = pun[0] * dat[6] - pun[1] * dat[5];
    double yp = pun[1] * dat[6] + pun[0] * dat[5];
    if(espunto) {
      xp += dat[0];
      yp += dat[1];
    }
    ja[0] = pun[2] * dat[9] * dat[8] - yp * dat[7] + xp * dat[8] * dat[10];
    ja[1] = pun[2] * dat[9] * dat[7] + yp * dat[8] + xp * dat[7] * dat[10];
    ja[2] = pun[2] * dat[10] - xp * dat[9];
    if(espunto) {
       ja[0] += dat[2];
       ja[1] += dat[3];
       ja[2] += dat[4];
     }
    return ja;
  }
}
