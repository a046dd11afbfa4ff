/*
 * Computes a five-value transform (translation, rotation, x and y scale) into tr by applying one
 * effect on top of a base transform. Depending on tipo, the effect follows a path of points in
 * puntos, rotates about it or scales about it, at the position given by paso. actualizaTrans sets
 * cambiado when the result differs from the previous tr.
 */
package bratezo;

import java.util.Vector;

public class Transformacion{
  int tipo=14;
  float tr[]={0,0,0,1,1}; // x,y,giro,xesc,yesc
  float xEnt=0,yEnt=0;
  boolean cambiado=false;
  int transformacion=-1;
  // la parte entera de paso elige el segmento de puntos y la fraccionaria interpola dentro de él
  Vector puntos=new Vector();double paso=0;
  float xRel=0,yRel=0;
  boolean fuerzaDibujo=false;
  boolean pasos[]=new boolean[0];
  int indPunto=0;
  public Transformacion(int tipo){
    this.tipo=tipo;
    // Entries 0 and 1 are the reference point, and path point k sits at 2k and 2k+1, so step 0 is
    // the reference itself. A fractional paso reads point pas+1, so puntos needs at least 2*pas+4
    // entries.
    for(int i=0;i<4;i++) puntos.addElement(new Float(0));
  }
  void actualizaTrans(float transGrafico[],Vector eleGrafico,Vector componentes){
    float trr[]=new float[5];cambiado=false;
    // With transformacion set, the base is the tr of the Transformacion at that index in
    // eleGrafico, which chains effects.
    if(transformacion==-1) for(int i=0;i<5;i++) trr[i]=transGrafico[i];
    else{ // cadena
      Transformacion tra=(Transformacion)eleGrafico.elementAt(transformacion);
      for(int i=0;i<5;i++) trr[i]=tra.tr[i];
    }
    if(tipo==14){ // seguir línea
      float dX,dY,x0,y0;
      int pas=(int)paso;
      float a=trr[2];
      dX=(Float)puntos.elementAt(0);dY=(Float)puntos.elementAt(1);
      int i=2*pas;
      x0=(Float)puntos.elementAt(i);y0=(Float)puntos.elementAt(i+1);
      // Example: puntos [0,0,10,0], paso 0.5 and unit scale give dX 5 and dY 0. This offset is
      // rotated by trr[2] before it is added to the translation.
      if(paso>pas){
        dX=(float)((x0+((Float)puntos.elementAt(i+2)-x0)*(paso-pas)-dX)*trr[3]);
        dY=(float)((y0+((Float)puntos.elementAt(i+3)-y0)*(paso-pas)-dY)*trr[4]);
      }else{
        dX=(x0-dX)*trr[3];
        dY=(y0-dY)*trr[4];
      }
      trr[0]+=(float)(dX*Math.cos(a)-dY*Math.sin(a));
      trr[1]+=(float)(dY*Math.cos(a)+dX*Math.sin(a));
    }else if(tipo==15){ // girar
      if(paso>0){
        float cx=xRel+(Float)puntos.elementAt(0),cy=yRel+(Float)puntos.elementAt(1);
        // cálculo del ángulo empezando (i) y acabando (i+paso);
        double dX,dY,dR,a0=0,a1=0;
        int pas=(int)paso;dX=1;dY=0;
        if(pas>0){ // hay un primer segmento de transformación
          dX=(Float)puntos.elementAt(2*pas)-cx;
          dY=(Float)puntos.elementAt(2*pas+1)-cy;
          dR=Math.sqrt(Math.pow(dX,2)+Math.pow(dY,2));
          if(dR>0){dX=dX/dR;dY=dY/dR;
            // acos gives 0..π, and a negative dY maps the angle to 2π minus it. A zero radius
            // leaves the angle at 0.
            a0=Math.acos(dX); if(dY<0) a0=2*Math.PI-a0;}
        }
        if(paso>pas){ // final de segmento
          dX=(Float)puntos.elementAt(2*pas+2)-cx;
          dY=(Float)puntos.elementAt(2*pas+3)-cy;
          dR=Math.sqrt(Math.pow(dX,2)+Math.pow(dY,2));
          if(dR>0){dX=dX/dR;dY=dY/dR;
            a1=Math.acos(dX); if(dY<0) a1=2*Math.PI-a1;}
          // The segment turns the short way, so crossing the positive x axis is a small turn.
          if(a1-a0>Math.PI) a1-=2*Math.PI; else if(a0-a1>Math.PI) a1+=2*Math.PI;
          a1=a0+(a1-a0)*(paso-pas); // ángulo interpolado dentro del segmento
        }else a1=a0;
        dX=Math.cos(a1);dY=Math.sin(a1);
        // x0 and y0 are the center after the current scale and rotation. Adding that point minus
        // its rotated position keeps it fixed while the element turns by a1.
        float x0=trr[3]*cx*(float)Math.cos(trr[2])-trr[4]*cy*(float)Math.sin(trr[2]),
               y0=trr[4]*cy*(float)Math.cos(trr[2])+trr[3]*cx*(float)Math.sin(trr[2]);
        trr[0]=trr[0]+(1-(float)dX)*x0+(float)dY*y0;
        trr[1]=trr[1]+(1-(float)dX)*y0-(float)dY*x0;
        trr[2]+=(float)a1;
      }
    }else if(tipo==16){ // escalar
      if(paso>0){
        float cx=xRel+(Float)puntos.elementAt(0),cy=yRel+(Float)puntos.elementAt(1);
        float dX,dY;
        int pas=(int)paso;
        dX=cx;dY=cy;
        if(pas>0){ // hay un primer segmento de transformación
          dX=(Float)puntos.elementAt(2*pas);
          dY=(Float)puntos.elementAt(2*pas+1);
        }
        if(paso>pas){ // final de segmento
          // The offset from the center divided by 100 becomes the scale factor: a point 150 units
          // right of the center gives 1.5 in x.
          dX=(float)((dX+((Float)puntos.elementAt(2*pas+2)-dX)*(paso-pas)-cx)/100);
          dY=(float)((dY+((Float)puntos.elementAt(2*pas+3)-dY)*(paso-pas)-cy)/100);
        }else{
          dX=(dX-cx)/100;
          dY=(dY-cy)/100;
        }
        float x0=trr[3]*cx*(float)Math.cos(trr[2])-trr[4]*cy*(float)Math.sin(trr[2]),
               y0=trr[4]*cy*(float)Math.cos(trr[2])+trr[3]*cx*(float)Math.sin(trr[2]);
        trr[0]=trr[0]+x0-dX*x0;
        trr[1]=trr[1]+y0-dY*y0;
        trr[3]=trr[3]*dX;
        trr[4]=trr[4]*dY;
      }
    }
    // tr is replaced by the new array only when some value differs, so cambiado stays false for an
    // unchanged result.
    for(int i=0;i<5;i++) if(tr[i]!=trr[i]){cambiado=true;tr=trr;break;}
  }
}
