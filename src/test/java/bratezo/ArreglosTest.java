package bratezo;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.File;

import org.junit.Test;

/**
 * Checks three separate behaviours: a sound's URL built from its file path, printing chosen from
 * jList3, and the simulation timer following window activation.
 */
public class ArreglosTest {

  @Test
  public void laUrlDelSonidoEsLaDelArchivo() throws Exception {
    File archivo = new File("classes/bratezo/leya.mid").getAbsoluteFile();
    Sonido son = new Sonido(archivo.getPath(), null, null);
    // Comparing through toURI makes the check independent of how the path is escaped in the URL.
    assertEquals(archivo, new File(son.url.toURI()));
  }

  @Test
  public void imprimirDesdeElMenuVariosDibujaLaSimulacion() throws Exception {
    Inicio inicio = new Inicio();
    inicio.marco.jList3.setSelectedIndex(2);
    // Close the print dialog (or, without a printer, the message that says so) as a user would.
    Ventanas.responde(javax.swing.JDialog.class, d -> d.dispose());
    Ventanas.pulsa(() -> inicio.marco.jList3_mousePressed(null));
    PanelSim panel = inicio.simulacion.panelsim;
    BufferedImage pagina = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = pagina.createGraphics();
    // Printing page 0 with the panel's pf must report that the page exists.
    assertEquals(Printable.PAGE_EXISTS, panel.print(g, panel.pf, 0));
  }

  @Test
  public void activarLaVentanaArrancaElTemporizador() throws Exception {
    Inicio inicio = new Inicio();
    Simulacion sim = inicio.simulacion;
    sim.ciclosSeg = 10;
    // on the event thread, so that no real focus event comes in between
    javax.swing.SwingUtilities.invokeAndWait(() -> {
      sim.dispatchEvent(new WindowEvent(sim, WindowEvent.WINDOW_ACTIVATED));
      assertNotNull(sim.timer);
      sim.dispatchEvent(new WindowEvent(sim, WindowEvent.WINDOW_DEACTIVATED));
      assertNull(sim.timer);
    });
  }
}
