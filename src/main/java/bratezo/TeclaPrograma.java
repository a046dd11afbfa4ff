package bratezo;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener that forwards every key press to the this_keyPressed handler of the Programar given
 * at construction.
 */
class TeclaPrograma extends KeyAdapter {
  private Programar adaptee;
  TeclaPrograma(Programar adaptee) {
    this.adaptee = adaptee;
  }
  public void keyPressed(KeyEvent e) {
    adaptee.this_keyPressed(e);
  }
}
