/*
 * Mouse listener that forwards every press to the jList2_mousePressed handler of the Programar
 * given at construction.
 */
package bratezo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RatonLista2 extends MouseAdapter {
  private Programar adaptee;
  RatonLista2(Programar adaptee) {
    this.adaptee = adaptee;
  }
  public void mousePressed(MouseEvent e) {
    adaptee.jList2_mousePressed(e);
  }
}
