/*
 * Runs code bytes through ComunicacionTest.ejecuta and Marco.eje to open another application or a
 * page in a window of its own, then checks those windows and the data they pass on. The
 * application tests build a temporary project folder with one subfolder per application and point
 * each rutaaplicacion inside it. A then starts B by the name passed to ejecuta. Open windows are
 * found by scanning Window.getWindows, and each window a test opens is closed with cierra before
 * the test ends.
 */
package bratezo;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

/** Another application, and a page, run in a window of their own, started through Ejecutar's codes. */
public class ProgMarcoTest {

  /**
   * Short alias for ComunicacionTest.b, which turns int literals into the byte array of codes.
   */
  static byte[] b(int... v) {
    return ComunicacionTest.b(v);
  }

  /**
   * Adds a Grafico holding one Rectangular to the three lists given and returns the rectangle, so
   * the caller can check where the code moved it. The lists are parameters so that the same helper
   * can fill either a Marco or a Pagina.
   */
  static Rectangular rectangulo(Marco marco, Vector componentes, Vector tipos, Vector nombres) {
    Grafico gra = new Grafico("g", "g.gra", null);
    Rectangular r = new Rectangular(1);
    gra.elementos.addElement(r);
    gra.tiposEle.addElement(Integer.valueOf(1));
    gra.nombresEle.addElement("r");
    marco.pasosEle(gra);
    componentes.addElement(gra);
    tipos.addElement(Integer.valueOf(0));
    nombres.addElement("g00");
    return r;
  }

  /**
   * Window.getWindows can still list windows that were closed, so only displayable ones with a
   * matching title count. Returns null when none matches.
   */
  static ProgMarco ventana(String titulo) {
    for (Window w : Window.getWindows())
      if (w instanceof ProgMarco && w.isDisplayable() && titulo.equals(((ProgMarco) w).getTitle())) return (ProgMarco) w;
    return null;
  }

  @Test
  public void otraAplicacionEnSuVentana() throws Exception {
    File proyecto = Files.createTempDirectory("proyecto").toFile();
    new File(proyecto, "B").mkdir();
    new File(proyecto, "A").mkdir();
    // application B: its once block moves its rectangle to X 50
    Marco b = new Inicio().marco;
    rectangulo(b, b.componentes, b.tiposCom, b.nombresCom);
    // B is saved to B/B.apl inside the project before A runs, so what A's start reads is already
    // on disk.
    b.rutaaplicacion = proyecto + File.separator + "B" + File.separator + "B.apl";
    b.nombreapli = "B";
    b.programa.codigosIni = b(82, 16, 0, 0, 86, 4, 0, 0, 0, 14);
    // The constant 50 goes in as datos entry 0, with type 1 in tipodatos.
    b.programa.datos.addElement(Integer.valueOf(50));
    b.programa.tipodatos.addElement(Integer.valueOf(1));
    b.programa.texIniIzq.addElement("");
    b.programa.texIniDer.addElement("");
    Ventanas.responde(Dialogo1.class, d -> d.jButton1.doClick());
    Ventanas.responde(Dialogo2.class, d -> d.dispose());
    // guarda's result comes out through a one-element array, because a lambda cannot assign a
    // local variable.
    boolean[] guardada = new boolean[1];
    Ventanas.pulsa(() -> guardada[0] = new GuardaAplicacion(b).guarda(false));
    assertTrue(guardada[0]);
    // application A starts B
    Marco a = new Inicio().marco;
    a.rutaaplicacion = proyecto + File.separator + "A" + File.separator + "A.apl";
    // After the bytes, ejecuta gets the name B and Boolean.TRUE.
    ComunicacionTest.ejecuta(a, b(82, 16, 0, 0, 86, 17, 82, 16, 0, 1, 86, 18), "B", Boolean.TRUE);
    ProgMarco pm = ventana("B");
    assertNotNull(pm);
    assertTrue(pm.isShowing());
    Grafico gra = (Grafico) pm.marco1.componentes.elementAt(0);
    // B's once block ran in the new window: the rectangle in pm's own Marco is at X 50, and A now
    // lists B in programas.
    assertEquals(50f, ((Rectangular) gra.elementos.elementAt(0)).xRel, 0);
    assertTrue(a.programas.contains("B"));
    // started again while it runs: still one window
    a.eje.ejecuta(b(82, 15, 86, 18, 82, 16, 0, 1, 86, 18));
    // Counting every displayable ProgMarco, not only those titled B, shows that the second start
    // opened nothing new.
    int n = 0;
    for (Window w : Window.getWindows()) if (w instanceof ProgMarco && w.isDisplayable()) n++;
    assertEquals(1, n);
    // closing it lets it start again
    pm.cierra();
    // cierra takes B out of A's programas, and that is what lets the same codes open it again
    // below.
    assertFalse(a.programas.contains("B"));
    a.eje.ejecuta(b(82, 15, 86, 18, 82, 16, 0, 1, 86, 18));
    assertNotNull(ventana("B"));
    ventana("B").cierra();
  }

  @Test
  public void aplicacionQueNoExiste() throws Exception {
    File proyecto = Files.createTempDirectory("proyecto").toFile();
    Marco a = new Inicio().marco;
    a.rutaaplicacion = proyecto + File.separator + "A" + File.separator + "A.apl";
    // Joining the thread returned by responde waits until the Dialogo2 reply has run; after that,
    // no window titled C may exist.
    Thread respuesta = Ventanas.responde(Dialogo2.class, d -> d.dispose());
    Ventanas.pulsa(() -> ComunicacionTest.ejecuta(a, b(82, 16, 0, 0, 86, 17, 82, 16, 0, 1, 86, 18), "C", Boolean.TRUE));
    respuesta.join();
    assertNull(ventana("C"));
  }

  @Test
  public void paginaConVentanaPropia() {
    Marco a = new Inicio().marco;
    Pagina pag = new Pagina("p");
    // The Pagina holds its own component lists, so rectangulo fills those, and the page itself is
    // added to the Marco with type 1.
    pag.conVentana = true;
    Rectangular r = rectangulo(a, pag.componentes, pag.tiposCom, pag.nombresCom);
    pag.codigosIni = b(82, 16, 0, 0, 86, 4, 0, 0, 0, 14);
    pag.datos.addElement(Integer.valueOf(70));
    pag.tipodatos.addElement(Integer.valueOf(1));
    a.componentes.addElement(pag);
    a.tiposCom.addElement(Integer.valueOf(1));
    a.nombresCom.addElement("p00");
    ComunicacionTest.ejecuta(a, b(82, 14, 86, 25, 0, 0));
    assertNotNull(pag.ventana);
    assertTrue(pag.ventana.isShowing());
    assertEquals(70f, r.xRel, 0);
    // The page's window has finished a cycle, in which the page's once block moved the rectangle
    // to 70; cierra then clears pag.ventana.
    assertTrue(pag.ventana.cicloAcabado);
    pag.ventana.cierra();
    assertNull(pag.ventana);
  }

  @Test
  public void segmentosPorLaPuertaDeIntercambio() {
    Marco a = new Inicio().marco;
    Grafico gra = new Grafico("g", null, null);
    AreaTex origen = new AreaTex("Arial", 0, 12, a, null, gra), destino = new AreaTex("Arial", 0, 12, a, null, gra);
    // A new AreaTex already holds one segment, so the first is replaced and "2" is added as a
    // second.
    origen.elementos.setElementAt("1", 0);
    origen.elementos.addElement("2");
    origen.codigos.addElement("e");
    origen.tipoDatos = 0;
    for (AreaTex are : new AreaTex[] {origen, destino}) {
      gra.elementos.addElement(are);
      gra.tiposEle.addElement(Integer.valueOf(13));
      gra.nombresEle.addElement("a");
    }
    a.pasosEle(gra);
    a.componentes.addElement(gra);
    a.tiposCom.addElement(Integer.valueOf(0));
    a.nombresCom.addElement("g00");
    ComunicacionTest.ejecuta(a, b(82, 14, 86, 4, 0, 0, 0, 56, 82, 14, 86, 4, 0, 0, 1, 55));
    // destino ends with origen's segments and tipoDatos 0, and its num entry 1 holds 2.0, matching
    // the segment "2".
    assertEquals(origen.elementos, destino.elementos);
    assertEquals(0, destino.tipoDatos);
    assertEquals(2.0, (Double) destino.num.elementAt(1), 0);
  }
}
