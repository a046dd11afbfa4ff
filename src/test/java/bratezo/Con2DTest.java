package bratezo;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.BeforeClass;
import org.junit.Test;

/** The simulation drawn through PanelSim as Inicio joins it, read back pixel by pixel. */
public class Con2DTest {
  static Inicio inicio;
  static Marco marco;
  static PanelSim panel;

  @BeforeClass
  public static void arranca() {
    inicio = new Inicio();
    marco = inicio.marco;
    panel = inicio.simulacion.panelsim;
  }

  static Grafico grafico(int pasos) {
    marco.componentes.removeAllElements();
    marco.tiposCom.removeAllElements();
    marco.nombresCom.removeAllElements();
    Grafico gra = new Grafico("g", null, null);
    gra.pasos = pasos;
    marco.componentes.addElement(gra);
    marco.tiposCom.addElement(Integer.valueOf(0));
    marco.nombresCom.addElement("g");
    marco.indCom = 0;
    return gra;
  }

  static void anade(Grafico gra, Object ele, int tipo) {
    gra.elementos.addElement(ele);
    gra.tiposEle.addElement(Integer.valueOf(tipo));
    gra.nombresEle.addElement("e" + gra.elementos.size());
    marco.pasosEle(gra);
  }

  static boolean[] todos(Grafico gra) {
    boolean[] p = new boolean[gra.pasos];
    java.util.Arrays.fill(p, true);
    return p;
  }

  static Rectangular rectangulo(int tipo, float x, float y, float w, float h) {
    Rectangular r = new Rectangular(tipo);
    r.x0 = x; r.y0 = y; r.ancho = w; r.alto = h;
    return r;
  }

  static BufferedImage pinta() {
    BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    panel.offI = null;
    panel.paintComponent(g);
    g.dispose();
    return img;
  }

  static int cuenta(BufferedImage img, Color c, int x0, int y0, int x1, int y1) {
    int n = 0;
    for (int x = x0; x < x1; x++)
      for (int y = y0; y < y1; y++) if (img.getRGB(x, y) == c.getRGB()) n++;
    return n;
  }

  static final Color RELLENO = new Color(0, 156, 156);

  @Test
  public void rectanguloYElipseRellenos() {
    Grafico gra = grafico(2);
    Rectangular r = rectangulo(1, 20, 20, 60, 40);
    anade(gra, r, 1);
    r.pasos = todos(gra);
    Rectangular e = rectangulo(3, 120, 20, 60, 40);
    anade(gra, e, 3);
    e.pasos = todos(gra);
    BufferedImage img = pinta();
    assertEquals(RELLENO.getRGB(), img.getRGB(50, 40));
    assertEquals(RELLENO.getRGB(), img.getRGB(150, 40));
    assertNotEquals(RELLENO.getRGB(), img.getRGB(122, 22)); // esquina fuera de la elipse
  }

  @Test
  public void soloSeDibujaEnSusPasosOForzado() {
    Grafico gra = grafico(2);
    Rectangular r = rectangulo(1, 20, 20, 60, 40);
    anade(gra, r, 1);
    r.pasos[1] = true;
    assertEquals(0, cuenta(pinta(), RELLENO, 0, 0, 400, 300));
    gra.pasoAct = 1;
    assertTrue(cuenta(pinta(), RELLENO, 0, 0, 400, 300) > 2000);
    gra.pasoAct = 0;
    r.fuerzaDibujo = true;
    assertTrue(cuenta(pinta(), RELLENO, 0, 0, 400, 300) > 2000);
  }

  @Test
  public void laTransformacionMueveSuElemento() {
    Grafico gra = grafico(1);
    Transformacion t = new Transformacion(14);
    t.puntos.setElementAt(Float.valueOf(100), 2);
    t.paso = 1;
    anade(gra, t, 14);
    Rectangular r = rectangulo(1, 20, 20, 40, 40);
    r.transformacion = 0;
    anade(gra, r, 1);
    r.pasos = todos(gra);
    BufferedImage img = pinta();
    assertNotEquals(RELLENO.getRGB(), img.getRGB(40, 40));
    assertEquals(RELLENO.getRGB(), img.getRGB(140, 40));
  }

  @Test
  public void pulsadoBajoElRaton() {
    Grafico gra = grafico(1);
    Rectangular r = rectangulo(4, 20, 20, 60, 40);
    anade(gra, r, 4);
    r.pasos = todos(gra);
    panel.xraton = 50; panel.yraton = 40;
    panel.ratonIzqPulsado = true;
    pinta();
    assertTrue(r.ratonEncima && r.pulsado);
    panel.xraton = 200;
    pinta();
    assertFalse(r.ratonEncima || r.pulsado);
    panel.ratonIzqPulsado = false;
  }

  @Test
  public void elMismoDibujoConSin2D() {
    Grafico gra = grafico(1);
    Rectangular r = rectangulo(1, 20, 20, 60, 40);
    anade(gra, r, 1);
    r.pasos = todos(gra);
    marco.jdk13 = false;
    try {
      assertEquals(RELLENO.getRGB(), pinta().getRGB(50, 40));
    } finally {
      marco.jdk13 = true;
    }
  }
}
