package bratezo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Dibujo en vivo de la secuencia nSec para la ventana SimulaSec, con sus etapas activas marcadas.
 * Lo dibuja Programa.pintaSecuencia, el mismo que en el entorno de programación.
 */
public class PanelSec extends JPanel {
  Vector secuencias;
  int nSec;
  Programa programa = new Programa(null);

  public PanelSec(Vector secuencias, int nSec) {
    this.secuencias = secuencias;
    this.nSec = nSec;
    setBackground(Color.white);
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (nSec > -1 && nSec < secuencias.size() && secuencias.elementAt(nSec) != null) {
      programa.secuencias = secuencias;
      programa.nSecuencia = nSec;
      programa.pintaSecuencia((Graphics2D) g);
    }
  }
}
