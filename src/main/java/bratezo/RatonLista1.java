/*
 * Mouse listener that forwards every press to the jList1_mousePressed handler of the Programar
 * given at construction.
 */
package bratezo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RatonLista1 extends MouseAdapter {
  private Programar adaptee;
  RatonLista1(Programar adaptee) {
    this.adaptee = adaptee;
  }
  public void mousePressed(MouseEvent e) {
    adaptee.jList1_mousePressed(e);
  }
}
