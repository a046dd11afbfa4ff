package bratezo;

import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Before;
import org.junit.Test;

/** Drawing in the Simulación window: its toolbox, the mouse on its panel and its keys. */
public class SimulacionTest {
  Marco marco;
  Simulacion sim;
  PanelSim panel;
  Grafico gra;

  @Before
  public void arranca() {
    marco = new Inicio().marco;
    sim = marco.simulacion;
    panel = sim.panelsim;
    marco.nombreapli = "s";
    gra = new Grafico("g", null, null);
    marco.componentes.addElement(gra);
    marco.tiposCom.addElement(Integer.valueOf(0));
    marco.nombresCom.addElement("g00");
    marco.edicion.jComboBox4.setSelectedIndex(0);
  }

  /** A press on button num of the toolbox's first (element types) or second (editing) row. */
  void boton(int fila, int num) {
    Herramientas herr = panel.herr;
    Ventanas.pulsa(() -> herr.this_mousePressed(new MouseEvent(herr, MouseEvent.MOUSE_PRESSED, 0, 0, 14 + 25 * num, fila == 1 ? 32 : 54, 1, false)));
  }

  static MouseEvent raton(java.awt.Component c, int id, int x, int y, int modificadores) {
    return new MouseEvent(c, id, 0, modificadores, x, y, 1, false);
  }

  /** A drag on the panel from (x0,y0) to (x1,y1) in four steps, with these modifiers held. */
  void arrastra(int x0, int y0, int x1, int y1, int modificadores) {
    Ventanas.pulsa(() -> {
      panel.this_mousePressed(raton(panel, MouseEvent.MOUSE_PRESSED, x0, y0, modificadores | InputEvent.BUTTON1_MASK));
      for (int i = 1; i <= 4; i++)
        panel.this_mouseDragged(raton(panel, MouseEvent.MOUSE_DRAGGED, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, modificadores | InputEvent.BUTTON1_MASK));
      panel.this_mouseReleased(raton(panel, MouseEvent.MOUSE_RELEASED, x1, y1, modificadores | InputEvent.BUTTON1_MASK));
    });
  }

  /** A key pressed in the Simulación window; while running it also starts a cycle. */
  static void tecla(Simulacion sim, int codigo) {
    Ventanas.pulsa(() -> sim.this_keyPressed(new KeyEvent(sim, KeyEvent.KEY_PRESSED, 0, 0, codigo, (char) codigo)));
  }

  @Test
  public void dibujaUnRectanguloYLoCopia() {
    boton(1, 1);
    arrastra(100, 80, 160, 120, 0);
    boton(2, 11);
    assertTrue(panel.terminado);
    Rectangular r = (Rectangular) gra.elementos.elementAt(0);
    assertEquals(1, gra.tiposEle.elementAt(0));
    assertArrayEquals(new float[] {100, 80, 60, 40}, new float[] {r.x0, r.y0, r.ancho, r.alto}, 0);
    // copy and paste: a second rectangle of the same size, being edited
    boton(2, 17);
    boton(2, 18);
    assertEquals(2, gra.elementos.size());
    Rectangular copia = (Rectangular) gra.elementos.elementAt(1);
    assertNotSame(r, copia);
    assertArrayEquals(new float[] {60, 40}, new float[] {copia.ancho, copia.alto}, 0);
    assertEquals(1, marco.edicion.indEle);
    assertFalse(panel.terminado);
  }

  @Test
  public void teclasDeUnaLineaAbierta() {
    // E with no element selected changes nothing
    tecla(sim, KeyEvent.VK_E);
    boton(1, 7);
    Polilinea pol = (Polilinea) gra.elementos.elementAt(0);
    arrastra(50, 50, 100, 60, 0);
    assertEquals(java.util.Arrays.asList(50f, 100f), pol.equis);
    tecla(sim, KeyEvent.VK_ENTER);
    arrastra(100, 60, 120, 90, 0);
    assertEquals(java.util.Arrays.asList(50f, 100f, 120f), pol.equis);
    assertEquals(java.util.Arrays.asList(50f, 60f, 90f), pol.yes);
    tecla(sim, KeyEvent.VK_DELETE);
    assertEquals(java.util.Arrays.asList(50f, 100f), pol.equis);
    // - with no vertex remembered takes the last one
    tecla(sim, KeyEvent.VK_MINUS);
    assertEquals(1, sim.ptopol);
    // C moves on from the remembered polyline to the next one shown; a hidden one lends no vertex
    Polilinea oculta = new Polilinea(7);
    oculta.equis.setElementAt(300f, 0);
    gra.elementos.addElement(oculta);
    gra.tiposEle.addElement(Integer.valueOf(7));
    marco.pasosEle(gra);
    Object x = pol.equis.elementAt(panel.puntos.puntoSel);
    tecla(sim, KeyEvent.VK_C);
    assertEquals(x, pol.equis.elementAt(panel.puntos.puntoSel));
    assertFalse(pol.alias);
    tecla(sim, KeyEvent.VK_A);
    assertTrue(pol.alias);
    assertTrue(panel.herr.jLabel1.getText().contains("con antialias (A)"));
  }

  @Test
  public void desplazaYEscalaLaVista() {
    arrastra(100, 100, 130, 90, InputEvent.CTRL_MASK);
    assertEquals(30f, panel.dx, 0);
    assertEquals(-10f, panel.dy, 0);
    arrastra(100, 100, 200, 100, InputEvent.SHIFT_MASK);
    assertEquals(2f, panel.escala, 1e-4);
    // the right-click menu's first choice undoes both
    panel.jList1.setSelectedIndex(2);
    Ventanas.pulsa(() -> panel.jList1_mousePressed(null));
    assertEquals(0f, panel.dx, 0);
    assertEquals(1f, panel.escala, 0);
  }

  /** Mesh from an open line: an axis or path (points 0 and 1, pen up after it) and a generatrix of two points. */
  Polilinea malla(float[][] p, Ventanas.Respuesta<Dialogo1> porRotacion) {
    Polilinea pol = new Polilinea(7);
    pol.equis.removeAllElements(); pol.yes.removeAllElements(); pol.zetas.removeAllElements();
    pol.saltos.removeAllElements(); pol.curvas.removeAllElements();
    for (float[] q : p) {
      pol.equis.addElement(q[0]);
      pol.yes.addElement(q[1]);
      pol.zetas.addElement(0f);
      pol.saltos.addElement(Boolean.FALSE);
      pol.curvas.addElement(Boolean.FALSE);
    }
    pol.saltos.setElementAt(Boolean.TRUE, 1);
    gra.elementos.addElement(pol);
    gra.tiposEle.addElement(Integer.valueOf(7));
    gra.nombresEle.addElement("eje");
    marco.pasosEle(gra);
    marco.edicion.jComboBox2.addItem("eje");
    marco.edicion.jComboBox2.setSelectedIndex(0);
    Ventanas.responde(Dialogo1.class, porRotacion);
    panel.jList1.setSelectedIndex(11);
    Ventanas.pulsa(() -> panel.jList1_mousePressed(null));
    assertEquals(2, gra.elementos.size());
    return (Polilinea) gra.elementos.elementAt(1);
  }

  @Test
  public void mallaPorRotacionDeUnaLineaAbierta() {
    Ventanas.responde(PideTexto.class, t -> { t.jTextField1.setText("6"); t.jButton1.doClick(); });
    Polilinea malla = malla(new float[][] {{0, 0}, {0, 100}, {30, 20}, {40, 80}}, ArchivoTest.si);
    assertEquals(2, malla.npgen);
    assertEquals(12, malla.equis.size());
    // the jump button on a point of the last column changes no polygon of another point
    panel.creapoligonos(malla);
    Ventanas.pulsa(() -> panel.herr.editar());
    panel.puntos.puntoSel = 1;
    Poligono siguiente = (Poligono) malla.poligonos.elementAt(1);
    boolean visible = siguiente.visible;
    boton(2, ((Boolean) malla.saltos.elementAt(1)) ? 15 : 16);
    assertEquals(visible, siguiente.visible);
  }

  @Test
  public void mallaPorTrayectoriaParalelaAlEjeX() {
    Polilinea malla = malla(new float[][] {{0, 0}, {100, 0}, {0, 20}, {0, 40}}, ArchivoTest.no);
    assertEquals(2, malla.npgen);
    assertEquals(4, malla.equis.size());
    for (int i = 0; i < 4; i++)
      for (java.util.Vector v : new java.util.Vector[] {malla.equis, malla.yes, malla.zetas})
        assertFalse(Float.isNaN((Float) v.elementAt(i)));
  }

  @Test
  public void escribeEnUnAreaDeTexto() {
    Ventanas.responde(Dialogo1.class, ArchivoTest.si);
    boton(1, 13);
    arrastra(50, 50, 50, 50, 0);
    TextoArea area = panel.area;
    assertTrue(area.isVisible());
    escribe(area, "xhola");
    assertEquals("hola", area.area.elementos.elementAt(0));
    // two places back, italics split the segment there
    for (int i = 0; i < 2; i++)
      Ventanas.pulsa(() -> area.this_keyPressed(new KeyEvent(area, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED)));
    area.jButton6.doClick();
    escribe(area, "s");
    assertEquals(java.util.Arrays.asList("ho", "sla"), area.area.elementos);
    assertEquals(java.util.Arrays.asList("", "c"), area.area.codigos);
    // after a click on no text, Enter and Down act from the start of the first segment
    area.panelPulsado(600, 500);
    Ventanas.pulsa(() -> area.this_keyPressed(new KeyEvent(area, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
    assertEquals(java.util.Arrays.asList("", "ho", "sla"), area.area.elementos);
    area.panelPulsado(600, 500);
    Ventanas.pulsa(() -> area.this_keyPressed(new KeyEvent(area, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED)));
    assertEquals(1, area.segmento);
    assertEquals("ho", area.der);
  }

  void escribe(TextoArea area, String texto) {
    for (char c : texto.toCharArray())
      Ventanas.pulsa(() -> area.this_keyTyped(new KeyEvent(area, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c)));
  }
}
