/*
 * Window that shows a PanelSec built from the sequence list and the selected index nSec, and
 * forwards every key event to the simulation in eje.sim. On closing it clears eje.sisec before
 * disposing itself.
 */
package bratezo;

import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

//Ventana con secuencias y etapas

public class SimulaSec extends Frame{

PanelSec jPanel1;
Vector secuencias;
int nSec;
Ejecutar eje;

public SimulaSec(Vector secuencias,int nSec,Ejecutar eje){
this.secuencias=secuencias;
this.nSec=nSec;
this.eje=eje;

try {
   jbInit();
  }
catch(Exception e) {
   e.printStackTrace();
  }
}

private void jbInit() throws Exception {
  jPanel1=new PanelSec(secuencias,nSec);
  addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          this_windowClosing(e);
        }
  });
  addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
          eje.sim.this_keyPressed(e);
        }
        public void keyTyped(KeyEvent e) {
          eje.sim.this_keyTyped(e);
        }
        public void keyReleased(KeyEvent e) {
          eje.sim.this_keyReleased(e);
        }
  });

  add(jPanel1,"Center");
}

void this_windowClosing(WindowEvent e) {
  // eje.sisec is cleared before dispose, so eje no longer holds this closed window.
  eje.sisec=null;
  dispose();
}

/**
 * Only changes which sequence the existing panel uses; the sequence list itself is kept.
 */
void nuevaSecuencia(int nSec){
  jPanel1.nSec=nSec;
}

}
