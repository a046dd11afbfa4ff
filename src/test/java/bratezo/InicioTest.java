/*
 * Checks three things: the start-up wiring of Inicio, the repetitions prompt reached from Marco,
 * and how PanelSec paints an active stage. Inicio shows a Marco and a Simulacion that refer to
 * each other. nuevo swaps in a fresh Marco tied to the same Simulacion.
 */
package bratezo;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.Test;

public class InicioTest {

  @Test
  public void arrancaMarcoYSimulacionUnidos() {
    Inicio inicio = new Inicio();
    assertNotNull(inicio.marco.simulacion);
    assertSame(inicio.simulacion, inicio.marco.simulacion);
    assertSame(inicio.marco, inicio.simulacion.marco1);
    assertTrue(inicio.marco.isShowing() && inicio.simulacion.isShowing());
    assertEquals("Presentación", inicio.marco.jTabbedPane1.getTitleAt(inicio.marco.jTabbedPane1.getSelectedIndex()));
    inicio.marco.nombreapli = "vieja";
    Marco viejo = inicio.marco;
    // nuevo disposes the old Marco, so it is no longer displayable, and the new Marco starts with
    // an empty nombreapli rather than the old value.
    inicio.nuevo();
    assertNotSame(viejo, inicio.marco);
    assertFalse(viejo.isDisplayable());
    assertEquals("", inicio.marco.nombreapli);
    assertSame(inicio.simulacion, inicio.marco.simulacion);
  }

  @Test
  public void numeroDeRepeticionesSePideConPideTexto() throws Exception {
    Inicio inicio = new Inicio();
    // jButton1 of PideTexto accepts the typed number and jButton2 discards it, so the later 40
    // leaves repeticiones at 25.
    Ventanas.responde(PideTexto.class, t -> { t.jTextField1.setText("25"); t.jButton1.doClick(); });
    Ventanas.pulsa(() -> inicio.marco.jButton6_mouseReleased(null));
    assertEquals(25, inicio.simulacion.repeticiones);
    Ventanas.responde(PideTexto.class, t -> { t.jTextField1.setText("40"); t.jButton2.doClick(); });
    Ventanas.pulsa(() -> inicio.marco.jButton6_mouseReleased(null));
    assertEquals(25, inicio.simulacion.repeticiones);
  }

  @Test
  public void panelSecMarcaLaEtapaActiva() {
    Secuencia sec = new Secuencia();
    Vector secuencias = new Vector();
    secuencias.addElement(sec);
    PanelSec panel = new PanelSec(secuencias, 0);
    panel.setSize(300, 200);
    // With no active stage no pixel is pure green; once stage 0 is active, more than 100 green
    // pixels mark it.
    assertEquals(0, verdes(panel));
    sec.etapasActivas.addElement(Integer.valueOf(0));
    assertTrue(verdes(panel) > 100);
  }

  /**
   * Paints the panel into an image of its own size and counts only pixels exactly equal to
   * Color.green, so blended edge pixels are not counted.
   */
  private int verdes(PanelSec panel) {
    BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    panel.paintComponent(g);
    g.dispose();
    int n = 0;
    for (int x = 0; x < 300; x++)
      for (int y = 0; y < 200; y++) if (img.getRGB(x, y) == Color.green.getRGB()) n++;
    return n;
  }
}
