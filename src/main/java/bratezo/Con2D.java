package bratezo;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.Vector;

/**
 * PROVISIONAL: only the members that the callers use, so that the program builds. Its behaviour
 * (drawing the simulation) is still to be written.
 */
public class Con2D {
  Image offI;
  Graphics2D g2;
  float dx, dy, escala = 1;

  public Con2D(Vector componentes, Vector tiposCom, Pagina pagina, PanelSim panelsim) {}
  void dibuja(Graphics g, float dx, float dy, float escala) {}
  void perspectiva(Polilinea pol, Grafico gra) {}
  void pintapoli(Graphics2D g, Polilinea pol, boolean b) {}
}
