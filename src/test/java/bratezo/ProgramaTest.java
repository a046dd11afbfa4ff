package bratezo;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JList;

import org.junit.Before;
import org.junit.Test;

/** The Entorno de programación tab: sequences edited through their menus, and the run. */
public class ProgramaTest {
  Marco marco;
  Programa programa;

  @Before
  public void arranca() {
    marco = new Inicio().marco;
    programa = marco.programa;
    marco.nombreapli = "s";
    programa.jButton1.setEnabled(true);
  }

  /** A click on the diagram: the paint that follows it finds what lies under the mouse, as on screen. */
  void clic(int x, int y) {
    Ventanas.pulsa(() -> {
      programa.this_mousePressed(new MouseEvent(programa, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
      Graphics2D g = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB).createGraphics();
      programa.paintComponent(g);
      g.dispose();
    });
  }

  /** Clicks down the first column until the menu of that stage, or of its transition or jump, shows. */
  void menu(JList lista, int etapa) {
    for (int y = 0; y < 800; y += 2) {
      clic(30, y);
      if (lista.isVisible() && programa.etapa == etapa) return;
    }
    fail("no menu for stage " + etapa);
  }

  /** A key pressed in the Simulación window, which starts a cycle while running. */
  void tecla(int codigo) {
    Simulacion sim = marco.simulacion;
    Ventanas.pulsa(() -> sim.this_keyPressed(new KeyEvent(sim, KeyEvent.KEY_PRESSED, 0, 0, codigo, (char) codigo)));
  }

  byte[] codigos() {
    return ((Secuencia) programa.secuencias.elementAt(0)).codigos;
  }

  static byte[] b(int... v) {
    return ComunicacionTest.b(v);
  }

  /** Every transition of the first sequence gets this condition, in one row that its 86 33 closes. */
  void condiciones(byte[] condicion) {
    Secuencia sec = (Secuencia) programa.secuencias.elementAt(0);
    for (int i = 0; i < sec.codigoTrans.size(); i++) sec.codigoTrans.setElementAt(condicion, i);
  }

  @Test
  public void secuenciaSeEditaDesdeSusMenus() {
    marco.jButton1_mouseReleased(null);
    assertArrayEquals(b(-1, 0, -2, -7, 0), codigos());
    menu(programa.jList2, 0);
    ArchivoTest.elige(programa.jList2, 1, () -> programa.jList2_mousePressed(null));
    assertArrayEquals(b(-1, 0, -2, -1, 1, -2, -7, 0), codigos());
    // a simultaneous path from stage 1's transition: stages 2 and 3, the second asked for
    menu(programa.jList2, 1);
    Ventanas.responde(PideTexto.class, t -> { t.jTextField1.setText("3"); t.jButton1.doClick(); });
    ArchivoTest.elige(programa.jList2, 3, () -> programa.jList2_mousePressed(null));
    byte[] simultaneo = b(-1, 0, -2, -1, 1, -2, -5, -1, 2, -2, -8, 1, -1, 3, -2, -6, 1, -7, 0);
    assertArrayEquals(simultaneo, codigos());
    // a stage inserted at the jump, after the path closes, then deleted: the jump stays
    menu(programa.jList3, 3);
    Ventanas.responde(PideTexto.class, t -> { t.jTextField1.setText("4"); t.jButton1.doClick(); });
    ArchivoTest.elige(programa.jList3, 1, () -> programa.jList3_mousePressed(null));
    assertArrayEquals(b(-1, 0, -2, -1, 1, -2, -5, -1, 2, -2, -8, 1, -1, 3, -2, -6, 1, -1, 4, -2, -7, 0), codigos());
    menu(programa.jList1, 4);
    Ventanas.responde(Dialogo1.class, d -> d.jButton1.doClick());
    ArchivoTest.elige(programa.jList1, 2, () -> programa.jList1_mousePressed(null));
    assertArrayEquals(simultaneo, codigos());
    // an alternative path from stage 0's transition
    menu(programa.jList2, 0);
    ArchivoTest.elige(programa.jList2, 2, () -> programa.jList2_mousePressed(null));
    assertArrayEquals(b(-1, 0, -3, -2, -1, 1, -2, -5, -1, 2, -2, -8, 1, -1, 3, -2, -6, 1, -7, 0, -4, 0, -2, -7, 0), codigos());
    // it runs: 0 moves on at once, 1 on a key, into both branches of the simultaneous path
    condiciones(b(82, 15, 86, 33));
    Secuencia sec = (Secuencia) programa.secuencias.elementAt(0);
    sec.codigoTrans.setElementAt(b(82, 14, 86, 33), 0);
    sec.codigoTrans.setElementAt(b(82, 5, 86, 33), 1);
    Ventanas.pulsa(() -> programa.jButton1_mouseReleased(null));
    assertTrue(marco.simulacion.ejecutando);
    assertEquals(Arrays.asList(1), sec.etapasActivas);
    Ventanas.pulsa(() -> marco.eje.nuevoCiclo());
    assertEquals(Arrays.asList(1), sec.etapasActivas);
    tecla(KeyEvent.VK_A);
    assertEquals(Arrays.asList(2, 3), sec.etapasActivas);
  }
}
