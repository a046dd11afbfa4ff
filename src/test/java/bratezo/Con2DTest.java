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
    // All three parallel lists are cleared together so that their indexes keep lining up.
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
    // Names count from e1 because the size is taken after the add. pasosEle then gives the new
    // element a step array of length gra.pasos, all false until a test sets it.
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

  /** Paints on the event thread, as Swing does, so that no repaint of the window interleaves. */
  static BufferedImage pinta() {
    return pinta(panel);
  }

  static BufferedImage pinta(PanelSim panel) {
    BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    Ventanas.pulsa(() -> {
      Graphics g = img.getGraphics();
      panel.offI = null;
      panel.paintComponent(g);
      g.dispose();
    });
    return img;
  }

  static int cuenta(BufferedImage img, Color c, int x0, int y0, int x1, int y1) {
    int n = 0;
    for (int x = x0; x < x1; x++)
      for (int y = y0; y < y1; y++) if (img.getRGB(x, y) == c.getRGB()) n++;
    return n;
  }

  /**
   * The fill these tests find for shapes and polygons whose colour they never set.
   */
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
    // (50,40) and (150,40) are the centres of the two boxes: 20 plus half of 60, and 20 plus half
    // of 40.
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
    // Only step 1 is on, so nothing is drawn at the default step 0. At step 1 the 2400-pixel
    // rectangle appears, and fuerzaDibujo draws it even back at step 0.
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
    // Entry 2 of the points set to 100 with paso 1 moves the rectangle 100 to the right, as the
    // pixels show: its centre goes from (40,40) to (140,40).
    t.puntos.setElementAt(Float.valueOf(100), 2);
    t.paso = 1;
    anade(gra, t, 14);
    Rectangular r = rectangulo(1, 20, 20, 40, 40);
    // transformacion 0 ties the rectangle to element 0, the transformation added just before.
    r.transformacion = 0;
    anade(gra, r, 1);
    r.pasos = todos(gra);
    BufferedImage img = pinta();
    assertNotEquals(RELLENO.getRGB(), img.getRGB(40, 40));
    assertEquals(RELLENO.getRGB(), img.getRGB(140, 40));
  }

  @Test
  public void unGrupoEnPerspectivaDentroDeOtroSinGiroNoGira() {
    Grafico padre = grafico(1);
    anade(padre, new Transformacion(15), 15);
    Grafico hijo = new Grafico("h", null, null);
    hijo.tresD = true;
    // The child takes its transformation from element 0 of component 0, the parent's unturned
    // Transformacion(15), so its gamma stays 0.
    hijo.indComTrans = 0;
    hijo.indEleTrans = 0;
    marco.componentes.addElement(hijo);
    hijo.actualizaTrans(marco.componentes);
    assertEquals(0f, hijo.gamma, 1e-6);
  }

  @Test
  public void unGiroQueCruzaElEjeXEsCorto() {
    Grafico gra = grafico(1);
    Transformacion giro = new Transformacion(15);
    // around (0,0), from 10 degrees below the positive x axis to 10 degrees above it, half way
    float[] p = {98.48f, -17.36f, 98.48f, 17.36f};
    for (float v : p) giro.puntos.addElement(v);
    giro.puntos.removeElementAt(2); giro.puntos.removeElementAt(2);
    // Half way from -10 to +10 degrees is 0, whose cosine is 1. Turning the long way round through
    // 180 degrees would give about -1, so a cosine near 1 shows that the shorter turn was taken.
    giro.paso = 1.5;
    giro.actualizaTrans(gra.trans, gra.elementos, marco.componentes);
    assertEquals(1.0, Math.cos(giro.tr[2]), 1e-3);
  }

  @Test
  public void pulsadoBajoElRaton() {
    Grafico gra = grafico(1);
    Rectangular r = rectangulo(4, 20, 20, 60, 40);
    anade(gra, r, 4);
    r.pasos = todos(gra);
    // The mouse at (50,40) is inside the type 4 rectangle at (20,20), 60 by 40; moving it to x 200
    // takes it outside.
    panel.xraton = 50; panel.yraton = 40;
    panel.ratonIzqPulsado = true;
    pinta();
    assertTrue(r.ratonEncima && r.pulsado);
    panel.xraton = 200;
    pinta();
    assertFalse(r.ratonEncima || r.pulsado);
    // The shared panel's button state is reset so that later paints see no press.
    panel.ratonIzqPulsado = false;
  }

  @Test
  public void elMismoDibujoConSin2D() {
    Grafico gra = grafico(1);
    Rectangular r = rectangulo(1, 20, 20, 60, 40);
    anade(gra, r, 1);
    r.pasos = todos(gra);
    // Setting jdk13 to false paints through the plain Graphics path. It is set back in finally
    // because marco is shared by all tests.
    marco.jdk13 = false;
    try {
      assertEquals(RELLENO.getRGB(), pinta().getRGB(50, 40));
    } finally {
      marco.jdk13 = true;
    }
  }

  static void punto(Polilinea pol, int i, float x, float y) {
    // Past the end, a point is appended to all five parallel vectors with z 0 and no jump or
    // curve; otherwise only x and y are replaced.
    if (i >= pol.equis.size()) {
      pol.equis.addElement(Float.valueOf(x));
      pol.yes.addElement(Float.valueOf(y));
      pol.zetas.addElement(Float.valueOf(0));
      pol.saltos.addElement(Boolean.FALSE);
      pol.curvas.addElement(Boolean.FALSE);
    }
    else {
      pol.equis.setElementAt(Float.valueOf(x), i);
      pol.yes.setElementAt(Float.valueOf(y), i);
    }
  }

  @Test
  public void polilineaYPoligonoRelleno() {
    Grafico gra = grafico(1);
    Polilinea poligono = new Polilinea(9);
    punto(poligono, 0, 20, 20);
    punto(poligono, 1, 120, 20);
    punto(poligono, 2, 70, 100);
    anade(gra, poligono, 9);
    poligono.pasos = todos(gra);
    Polilinea linea = new Polilinea(7);
    linea.grosor = 3;
    linea.lin = Color.red;
    punto(linea, 0, 20, 150);
    punto(linea, 1, 200, 150);
    anade(gra, linea, 7);
    linea.pasos = todos(gra);
    BufferedImage img = pinta();
    // (70,40) lies inside the triangle. At y 90 the triangle's left edge is near x 64, so (30,90)
    // is outside. The red line runs along y 150 from x 20 to 200.
    assertEquals(RELLENO.getRGB(), img.getRGB(70, 40));
    assertNotEquals(RELLENO.getRGB(), img.getRGB(30, 90));
    assertEquals(Color.red.getRGB(), img.getRGB(100, 150));
  }

  @Test
  public void textoConFondo() {
    Grafico gra = grafico(1);
    Texto tex = new Texto("Dialog", 0, 20, 11);
    tex.texto = "WWW";
    tex.x0 = 20; tex.y0 = 60; tex.ancho = 100; tex.alto = 40;
    anade(gra, tex, 11);
    tex.pasos = todos(gra);
    BufferedImage img = pinta();
    // Both checks look above y0: the grey background at (110,25), and black glyphs between y 20
    // and 60 across the box's width from x 20 to 120.
    assertEquals(new Color(200, 200, 200).getRGB(), img.getRGB(110, 25));
    assertTrue(cuenta(img, Color.black, 20, 20, 120, 60) > 30);
  }

  @Test
  public void imagenEscalada() {
    Grafico gra = grafico(1);
    Imag im = new Imag(marco, null);
    BufferedImage roja = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
    Graphics g = roja.getGraphics();
    g.setColor(Color.red);
    g.fillRect(0, 0, 10, 10);
    im.imagen = roja;
    im.x0 = 200; im.y0 = 50; im.ancho = 40; im.alto = 40;
    anade(gra, im, 12);
    im.pasos = todos(gra);
    BufferedImage img = pinta();
    // The 10 by 10 image stretched to 40 by 40 at (200,50) covers x 200 to 239 and y 50 to 89, so
    // (235,85) is red and (245,95) is not.
    assertEquals(Color.red.getRGB(), img.getRGB(235, 85));
    assertNotEquals(Color.red.getRGB(), img.getRGB(245, 95));
  }

  @Test
  public void areaDeTextoYSegmentoBajoElRaton() {
    Grafico gra = grafico(1);
    AreaTex are = new AreaTex("Dialog", 0, 20, marco, null, gra);
    // The area's first entry is replaced and a second one added, with one more entry in codigos as
    // well, giving two lines of text.
    are.elementos.setElementAt("WWWW", 0);
    are.elementos.addElement("WWWW");
    are.codigos.addElement("e");
    are.x0 = 20; are.y0 = 100;
    anade(gra, are, 13);
    are.pasos = todos(gra);
    panel.xraton = 30; panel.yraton = 140;
    BufferedImage img = pinta();
    assertTrue(cuenta(img, Color.black, 20, 100, 120, 125) > 30);
    assertTrue(cuenta(img, Color.black, 20, 125, 120, 150) > 30);
    // The mouse at (30,140) is in the second line, the band from y 125 to 150, so segRaton is 1
    // when counting from 0.
    assertEquals(1, are.segRaton);
  }

  @Test
  public void paginaSinVentanaDentroDelDibujo() {
    grafico(1);
    Pagina pag = new Pagina("p");
    Grafico dentro = new Grafico("d", null, pag);
    Rectangular r = rectangulo(1, 0, 0, 20, 20);
    dentro.elementos.addElement(r);
    dentro.tiposEle.addElement(Integer.valueOf(1));
    dentro.nombresEle.addElement("r");
    marco.pasosEle(dentro);
    r.pasos = todos(dentro);
    pag.componentes.addElement(dentro);
    pag.tiposCom.addElement(Integer.valueOf(0));
    // The page gets its own Con2D over its component lists, drawing on the shared panel.
    pag.con2D = new Con2D(pag.componentes, pag.tiposCom, pag, panel);
    // movX and movY shift the page, so its rectangle at 0 to 20 lands at 200 to 220 by 100 to 120.
    // That makes (210,110) filled and (10,10) empty.
    pag.movX = 200; pag.movY = 100;
    marco.componentes.addElement(pag);
    marco.tiposCom.addElement(Integer.valueOf(1));
    BufferedImage img = pinta();
    assertEquals(RELLENO.getRGB(), img.getRGB(210, 110));
    assertNotEquals(RELLENO.getRGB(), img.getRGB(10, 10));
  }

  @Test
  public void mallaEnPerspectivaConSuCaraOculta() {
    Grafico gra = grafico(1);
    gra.tresD = true;
    Polilinea malla = new Polilinea(7);
    // The four points (20,20), (20,80), (80,20) and (80,80) enclose (50,50). creapoligonos is
    // called only once, and the later swaps edit those same point vectors in place.
    malla.npgen = 2;
    punto(malla, 0, 20, 20);
    punto(malla, 1, 20, 80);
    punto(malla, 2, 80, 20);
    punto(malla, 3, 80, 80);
    anade(gra, malla, 7);
    malla.pasos = todos(gra);
    panel.creapoligonos(malla);
    assertEquals(RELLENO.getRGB(), pinta().getRGB(50, 50));
    // seen from behind (columns swapped) the hidden side is not drawn, unless X shows it
    punto(malla, 0, 80, 20);
    punto(malla, 1, 80, 80);
    punto(malla, 2, 20, 20);
    punto(malla, 3, 20, 80);
    assertNotEquals(RELLENO.getRGB(), pinta().getRGB(50, 50));
    malla.ocultaizq = false;
    assertEquals(RELLENO.getRGB(), pinta().getRGB(50, 50));
  }
}
