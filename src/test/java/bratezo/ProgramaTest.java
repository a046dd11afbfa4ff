package bratezo;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JComponent;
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

  /** A click on a panel, and the paint that follows it, which finds what lies under the mouse, as on screen. */
  static void clic(JComponent panel, int x, int y) {
    Ventanas.pulsa(() -> {
      panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
      Graphics2D g = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB).createGraphics();
      panel.paint(g);
      g.dispose();
    });
  }

  /** Clicks down the first column until the menu of that stage, or of its transition or jump, shows. */
  void menu(JList lista, int etapa) {
    for (int y = 0; y < 800; y += 2) {
      clic(programa, 30, y);
      if (lista.isVisible() && programa.etapa == etapa) return;
    }
    fail("no menu for stage " + etapa);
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
    SimulacionTest.tecla(marco.simulacion, KeyEvent.VK_A);
    assertEquals(Arrays.asList(2, 3), sec.etapasActivas);
  }

  @Test
  public void borrarUnCaminoAlternativoVacioDejaLaSecuenciaComoEra() {
    marco.jButton1_mouseReleased(null);
    menu(programa.jList2, 0);
    ArchivoTest.elige(programa.jList2, 1, () -> programa.jList2_mousePressed(null));
    byte[] antes = codigos();
    menu(programa.jList2, 0);
    ArchivoTest.elige(programa.jList2, 2, () -> programa.jList2_mousePressed(null));
    assertArrayEquals(b(-1, 0, -3, -2, -1, 1, -2, -7, 0, -4, 0, -2, -7, 0), codigos());
    // the alternative path's transition, beside the first one
    clic(programa, 230, 64);
    assertTrue(programa.jList2.isVisible());
    Ventanas.responde(Dialogo1.class, ArchivoTest.si);
    ArchivoTest.elige(programa.jList2, 4, () -> programa.jList2_mousePressed(null));
    assertArrayEquals(antes, codigos());
  }

  /** A first sequence of stage 0 and stage n after it, as the stage menu inserts it. */
  Secuencia dosEtapas(int n) {
    marco.jButton1_mouseReleased(null);
    Secuencia sec = (Secuencia) programa.secuencias.elementAt(0);
    sec.codigos = b(-1, 0, -2, -1, n, -2, -7, 0);
    sec.nuevoTextoEtapa(n, 1, true);
    return sec;
  }

  @Test
  public void simultaneosQueCierranEnSuEtapaYUnComentario() {
    Secuencia sec = dosEtapas(5);
    // from stage 0's transition, closing at stage 0: the second path's stage is asked for, the first gets 1, which is free
    menu(programa.jList2, 0);
    Ventanas.responde(PideTexto.class, t -> { t.jTextField1.setText("3"); t.jButton1.doClick(); },
        t -> { t.jTextField1.setText("0"); t.jButton1.doClick(); });
    ArchivoTest.elige(programa.jList2, 3, () -> programa.jList2_mousePressed(null));
    assertArrayEquals(b(-1, 0, -2, -5, -1, 1, -2, -8, 0, -1, 3, -2, -6, 0, -1, 5, -2, -7, 0), codigos());
    // stage 0's comment, typed key by key, keeps the last key
    clic(programa, 60, 21);
    assertTrue(programa.texto.isVisible());
    programa.texto.setText("");
    // as Swing does: the key's listeners first, then the text area takes the character, then the release
    Ventanas.pulsa(() -> {
      KeyEvent tecleada = new KeyEvent(programa.texto, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
      for (java.awt.event.KeyListener l : programa.texto.getKeyListeners()) l.keyTyped(tecleada);
      programa.texto.replaceSelection("x");
      KeyEvent soltada = new KeyEvent(programa.texto, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_X, 'x');
      for (java.awt.event.KeyListener l : programa.texto.getKeyListeners()) l.keyReleased(soltada);
    });
    assertEquals("x", sec.textoEt.elementAt(0));
  }

  @Test
  public void elProgramaActivaUnaEtapaYReiniciaOtraSecuencia() {
    Secuencia sec = dosEtapas(1);
    marco.jButton3_mouseReleased(null);
    marco.jButton1_mouseReleased(null);
    ((Secuencia) programa.secuencias.elementAt(1)).codigoTrans.setElementAt(b(82, 15, 86, 33), 0);
    // stage 1 resets sequence 1 (its own index), and its transition still moves on in the same cycle
    sec.codigoTrans.setElementAt(b(82, 15, 86, 33), 0);
    sec.codigoEtapas.setElementAt(b(82, 16, 0, 1, 86, 29, 82, 14, 86, 32), 1);
    sec.codigoTrans.setElementAt(b(82, 14, 86, 33), 1);
    // the once block activates stage 1 of sequence 0 while its stage 0 is active
    Ventanas.pulsa(() -> ComunicacionTest.ejecuta(marco, b(82, 16, 0, 0, 86, 29, 82, 16, 0, 1, 86, 30, 82, 14, 86, 31), 0, 1));
    assertEquals(Arrays.asList(0), sec.etapasActivas);
  }

  void ciclo() {
    Ventanas.pulsa(() -> marco.eje.nuevoCiclo());
  }

  @Test
  public void laSecuenciaAvanzaConUnaTeclaYConElTiempo() throws Exception {
    marco.jButton1_mouseReleased(null);
    menu(programa.jList2, 0);
    ArchivoTest.elige(programa.jList2, 1, () -> programa.jList2_mousePressed(null));
    Secuencia sec = (Secuencia) programa.secuencias.elementAt(0);
    // stage 0 waits for a key, stage 1 for 0.2 s (its time, in hundredths, at least data 0)
    sec.codigoTrans.setElementAt(b(82, 5, 86, 33), 0);
    sec.codigoTrans.setElementAt(b(82, 16, 0, 0, 82, 31, 84, 12, 86, 33), 1);
    Ventanas.pulsa(() -> ComunicacionTest.ejecuta(marco, new byte[0], Integer.valueOf(20)));
    assertEquals(Arrays.asList(0), sec.etapasActivas);
    ciclo();
    assertEquals(Arrays.asList(0), sec.etapasActivas);
    SimulacionTest.tecla(marco.simulacion, KeyEvent.VK_A);
    Ventanas.pulsa(() -> marco.simulacion.this_keyReleased(null));
    assertEquals(Arrays.asList(1), sec.etapasActivas);
    ciclo();
    assertEquals(Arrays.asList(1), sec.etapasActivas);
    Thread.sleep(300);
    ciclo();
    assertEquals(Arrays.asList(0), sec.etapasActivas);
  }

  @Test
  public void elProgramaAjustaElPanelLoImprimeYFinalizarLoRestaura() throws Exception {
    Grafico gra = new Grafico("g", null, null);
    ArchivoTest.rectangulo(marco, gra);
    marco.componentes.addElement(gra);
    marco.tiposCom.addElement(Integer.valueOf(0));
    marco.nombresCom.addElement("g00");
    PanelSim panel = marco.simulacion.panelsim;
    // width, height, scale, X and Y of the content, then print
    Ventanas.responde(javax.swing.JDialog.class, d -> d.dispose());
    Ventanas.pulsa(() -> ComunicacionTest.ejecuta(marco, b(82, 16, 0, 0, 86, 6, 82, 16, 0, 1, 86, 7, 82, 16, 0, 2, 86, 15,
        82, 16, 0, 3, 86, 13, 82, 16, 0, 4, 86, 14, 82, 14, 86, 16), 400, 300, 2.0, 30.0, 20.0));
    assertEquals(400, panel.ancho);
    assertEquals(300, panel.alto);
    assertArrayEquals(new float[] {2, 30, 20}, new float[] {panel.escala, panel.dx, panel.dy}, 0);
    // the page that the print block sends draws the simulation as the program placed it
    BufferedImage pagina = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
    assertEquals(java.awt.print.Printable.PAGE_EXISTS, panel.print(pagina.createGraphics(), panel.pf, 0));
    assertEquals(Con2DTest.RELLENO.getRGB(), pagina.getRGB(30 + 2 * 50, 20 + 2 * 40));
    // Finalizar simulación puts the view back
    programa.jButton2_mouseReleased(null);
    assertFalse(marco.simulacion.ejecutando);
    assertArrayEquals(new float[] {1, 0, 0}, new float[] {panel.escala, panel.dx, panel.dy}, 0);
  }

  @Test
  public void elEditorDeBloquesUneUnDatoConUnControl() {
    marco.jComboBox1.setSelectedIndex(0);
    marco.jButton4_mouseReleased(null);
    Programar editor = programa.programar;
    // DATOS CONSTANTES > numeric constant 40, into the second row (its line at y 48)
    ArchivoTest.elige(editor.jList1, 2, () -> editor.jList1_mousePressed(null));
    Ventanas.responde(PideTexto.class, t -> { t.jTextField1.setText("40"); t.jButton1.doClick(); });
    ArchivoTest.elige(editor.jList1, 3, () -> editor.jList1_mousePressed(null));
    clic(editor.bloques, 50, 48);
    // CONTROL DE LA APLICACIÓN > X of the content, on the same row
    ArchivoTest.elige(editor.jList2, 0, () -> editor.jList2_mousePressed(null));
    ArchivoTest.elige(editor.jList2, 9, () -> editor.jList2_mousePressed(null));
    clic(editor.bloques, 500, 48);
    assertArrayEquals(b(87, 82, 16, 0, 0, 86, 13), Arrays.copyOf(programa.codigosIni, 7));
    assertEquals("[40]", programa.datos.toString());
    Ventanas.pulsa(() -> programa.jButton1_mouseReleased(null));
    assertTrue(marco.simulacion.ejecutando);
    assertEquals(40f, marco.simulacion.panelsim.dx, 0);
    // a press on the last pixels of a block takes that block, the last one of the bar too
    for (int[] xBloque : new int[][] {{123, 2}, {2524, 62}}) {
      Ventanas.pulsa(() -> editor.barra.this_mousePressed(new MouseEvent(editor.barra, MouseEvent.MOUSE_PRESSED, 0, 0, xBloque[0], 20, 1, false)));
      assertEquals(xBloque[1], editor.bloques.tipoBloque);
    }
  }
}
