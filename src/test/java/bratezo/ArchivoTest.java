/*
 * Exercises saving, opening and generating files from Marco's menus, each test starting from a
 * fresh Inicio and a new temporary folder. A menu entry is chosen by selecting an index in jList1,
 * jList2 or jList3 and calling that list's mousePressed handler through Ventanas.pulsa. Any dialog
 * the action opens is answered by a handler registered beforehand with Ventanas.responde, so each
 * eligeArchivo or responde call comes before the elige that opens the dialog. nueva, componente
 * and guardada chain these steps into a saved application that several tests reuse.
 */
package bratezo;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JList;

import org.junit.Before;
import org.junit.Test;

/** The Archivo tab's jobs, through the lists of Marco as Inicio builds it, on a temporary project folder. */
public class ArchivoTest {
  File proyecto;
  Inicio inicio;
  Marco marco;

  @Before
  public void arranca() throws Exception {
    // Files.createTempDirectory makes a new folder on each run, so names like app and coche never
    // meet files from an earlier test.
    proyecto = Files.createTempDirectory("proyecto").toFile();
    inicio = new Inicio();
    marco = inicio.marco;
  }

  /** Answers the next file dialog with this path and, when given, this name, as a user would. */
  static Thread eligeArchivo(String ruta, boolean esDirectorio, String nombre) {
    // devuelve, dir and the name are filled in before the accept button is clicked, as if the user
    // had browsed to ruta.
    return Ventanas.responde(CargaArchivos.class, c -> {
      c.devuelve = ruta;
      c.dir = esDirectorio;
      if (nombre != null) c.jTextField1.setText(nombre);
      c.jButton1.doClick();
    });
  }

  static void elige(JList lista, int opcion, Runnable manejador) {
    // The handler is passed null instead of an event, so it can learn the chosen entry only from
    // the selection, which is therefore set first.
    lista.setSelectedIndex(opcion);
    Ventanas.pulsa(manejador);
  }

  /**
   * si clicks jButton1 and no clicks jButton2; the tests use si to accept a question and no to
   * decline it.
   */
  static Ventanas.Respuesta<Dialogo1> si = d -> d.jButton1.doClick(), no = d -> d.jButton2.doClick();

  void nueva(Marco m, String nombre) {
    // Entry 0 of jList1 creates an application named nombre as a folder inside proyecto, as
    // nuevaAplicacionConOtraAbierta checks.
    eligeArchivo(proyecto.getPath(), true, nombre);
    elige(m.jList1, 0, () -> m.jList1_mousePressed(null));
  }

  /** Crear nuevo componente in the application's folder, with a filled rectangle drawn in it. */
  Grafico componente(String nombre) {
    // The component goes into the application's own folder, which is the parent of its .apl file.
    eligeArchivo(new File(marco.rutaaplicacion).getParent(), true, nombre);
    elige(marco.jList2, 0, () -> marco.jList2_mousePressed(null));
    // The new component is taken to be the last one added to marco.componentes.
    Grafico gra = (Grafico) marco.componentes.lastElement();
    rectangulo(marco, gra);
    return gra;
  }

  /** A filled rectangle at (20,20), 60 by 40, drawn in every step of gra. */
  static void rectangulo(Marco marco, Grafico gra) {
    Rectangular r = Con2DTest.rectangulo(1, 20, 20, 60, 40);
    gra.elementos.addElement(r);
    gra.tiposEle.addElement(Integer.valueOf(1));
    gra.nombresEle.addElement("r");
    // pasosEle runs after the element is added, so r gets a step array sized to gra's steps, which
    // is then filled with true.
    marco.pasosEle(gra);
    Arrays.fill(r.pasos, true);
  }

  /** An application with a component, a sequence and a permanent block, saved with a fixed size. */
  File guardada() {
    nueva(marco, "app");
    componente("coche");
    // jButton1 begins a sequence, which secuencia() later reads back as element 0.
    marco.jButton1_mouseReleased(null);
    Programa p = marco.programa;
    // The permanent block gets fixed codes and one datum, 50, of type 1, numbered as in
    // ComunicacionTest.ejecuta. One entry is added to texPerIzq and one to texPerDer.
    p.codigosPer = ComunicacionTest.b(82, 16, 0, 0, 86, 4, 0, 0, 0, 14);
    p.texPerIzq.addElement("");
    p.texPerDer.addElement("");
    p.datos.addElement(Integer.valueOf(50));
    p.tipodatos.addElement(Integer.valueOf(1));
    // Saving through entry 2 of jList1 asks one question, answered yes, and shows one message,
    // which is closed; both answers are registered before the save runs.
    Ventanas.responde(Dialogo1.class, si);
    Ventanas.responde(Dialogo2.class, d -> d.dispose());
    elige(marco.jList1, 2, () -> marco.jList1_mousePressed(null));
    return new File(marco.rutaaplicacion);
  }

  static Secuencia secuencia(Marco m) {
    return (Secuencia) m.programa.secuencias.elementAt(0);
  }

  @Test
  public void nuevaAplicacionConOtraAbierta() {
    Marco vieja = marco;
    nueva(vieja, "vieja");
    assertTrue(new File(proyecto, "vieja").isDirectory());
    String sep = File.separator;
    assertEquals(proyecto + sep + "vieja" + sep + "vieja.apl", vieja.getTitle());
    // a sequence is begun and the permanent block's editor is open when the next application starts
    vieja.jButton1_mouseReleased(null);
    vieja.jComboBox1.setSelectedIndex(1);
    vieja.jButton4_mouseReleased(null);
    Programar editor = vieja.programa.programar;
    assertTrue(editor.isShowing());
    boolean[] ofrecido = new boolean[1];
    // ofrecido records that starting another application asks about the open one; answering with
    // the second button lets it go on.
    Ventanas.responde(Dialogo1.class, d -> { ofrecido[0] = true; d.jButton2.doClick(); });
    nueva(vieja, "nueva");
    assertTrue(ofrecido[0]);
    assertNotSame(vieja, inicio.marco);
    assertFalse(vieja.isDisplayable());
    assertFalse(vieja.simulacion.isDisplayable());
    assertFalse(editor.isDisplayable());
    assertEquals("nueva", inicio.marco.nombreapli);
    assertTrue(inicio.simulacion.isShowing());
    assertEquals(" No existen componentes (archivos de extensión gra o pgn)", inicio.simulacion.panelsim.herr.jLabel1.getText());
  }

  @Test
  public void guardaYAbreLaAplicacion() {
    File apl = guardada();
    // Saving writes both the .apl file and app.jar, the jar directly inside proyecto.
    assertTrue(apl.length() > 0);
    assertTrue(new File(proyecto, "app.jar").exists());
    // A second Inicio opens the saved file through entry 1 of jList1. Every saved part is then
    // compared with the original: component names, the rectangle's width, permanent codes and
    // data, the first sequence's codes and the simulation width.
    Marco otra = new Inicio().marco;
    eligeArchivo(apl.getPath(), false, null);
    elige(otra.jList1, 1, () -> otra.jList1_mousePressed(null));
    assertEquals("app", otra.nombreapli);
    assertEquals(marco.nombresCom, otra.nombresCom);
    Rectangular r = (Rectangular) ((Grafico) otra.componentes.elementAt(0)).elementos.elementAt(0);
    assertEquals(60f, r.ancho, 0);
    assertArrayEquals(marco.programa.codigosPer, otra.programa.codigosPer);
    assertEquals(marco.programa.datos, otra.programa.datos);
    assertArrayEquals(secuencia(marco).codigos, secuencia(otra).codigos);
    assertEquals(marco.simulacion.panelsim.ancho, otra.simulacion.panelsim.ancho);
  }

  /** Answers the next message dialog and gives its title. */
  static String[] aviso() {
    String[] titulo = new String[1];
    Ventanas.responde(Dialogo2.class, d -> { titulo[0] = d.getTitle(); d.dispose(); });
    return titulo;
  }

  @Test
  public void abreUnaTransicionSinNumeroDeEtapa() {
    File apl = guardada();
    // The first transition's step number is cleared and the application saved again; the file must
    // still open, with the null kept.
    secuencia(marco).numEtapas.setElementAt(null, 0);
    Ventanas.responde(Dialogo1.class, si);
    Ventanas.responde(Dialogo2.class, d -> d.dispose());
    elige(marco.jList1, 2, () -> marco.jList1_mousePressed(null));
    Marco otra = new Inicio().marco;
    eligeArchivo(apl.getPath(), false, null);
    elige(otra.jList1, 1, () -> otra.jList1_mousePressed(null));
    assertEquals("app", otra.nombreapli);
    assertNull(secuencia(otra).numEtapas.elementAt(0));
  }

  @Test
  public void unaAplicacionQueNoCabeNoSeDaPorGuardada() throws Exception {
    nueva(marco, "app");
    componente("c");
    // The .apl path is made a link to /dev/full, where every write fails for lack of space.
    // Files.createSymbolicLink throws if the path already exists, so this relies on nueva and
    // componente not having written the file yet.
    Files.createSymbolicLink(new File(marco.rutaaplicacion).toPath(), new File("/dev/full").toPath());
    Ventanas.responde(Dialogo1.class, si);
    // aviso is registered before the save so that its handler catches the error message.
    String[] aviso = aviso();
    elige(marco.jList1, 2, () -> marco.jList1_mousePressed(null));
    assertEquals("Mensaje de error.", aviso[0]);
    assertFalse(marco.guardado);
  }

  @Test
  public void elDialogoDeArchivosSinDirectorioNoListaNada() {
    assertEquals(1, new CargaArchivos().jList1.getModel().getSize());
  }

  @Test
  public void creaUnDirectorioYAvisaSiYaExiste() {
    eligeArchivo(proyecto.getPath(), true, "sub");
    // Entry 3 of jList1 creates a subdirectory; a second attempt with the same name only shows a
    // message.
    elige(marco.jList1, 3, () -> marco.jList1_mousePressed(null));
    assertTrue(new File(proyecto, "sub").isDirectory());
    String[] aviso = new String[1];
    eligeArchivo(proyecto.getPath(), true, "sub");
    Ventanas.responde(Dialogo2.class, d -> { aviso[0] = d.getTitle(); d.dispose(); });
    elige(marco.jList1, 3, () -> marco.jList1_mousePressed(null));
    assertEquals("Crear subdirectorio.", aviso[0]);
  }

  @Test
  public void generaLasPaginasDelApplet() throws Exception {
    File apl = guardada();
    // The three PideTexto answers are used in order: page title, text before the applet box, and
    // program name. Two messages follow and are closed.
    Ventanas.responde(PideTexto.class, t -> { t.jTextField1.setText("Mi titulo"); t.jButton1.doClick(); },
        t -> { t.jTextField1.setText("Antes del cuadro"); t.jButton1.doClick(); },
        t -> { t.jTextField1.setText("Mi programa"); t.jButton1.doClick(); });
    Ventanas.responde(Dialogo2.class, d -> d.dispose(), d -> d.dispose());
    elige(marco.jList1, 4, () -> marco.jList1_mousePressed(null));
    // The page is read as ISO-8859-1, one byte per character, so the check does not depend on the
    // platform's default encoding.
    String html = Files.readString(new File(proyecto, "app.html").toPath(), java.nio.charset.StandardCharsets.ISO_8859_1);
    assertTrue(html.contains("Mi titulo") && html.contains("Antes del cuadro") && html.contains("Mi programa"));
    // app.html points at clases.zip and app10.html at clases10.zip, and app.txt is a byte-for-byte
    // copy of the .apl file.
    assertTrue(html.contains("./app/clases.zip"));
    assertTrue(Files.readString(new File(proyecto, "app10.html").toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).contains("./app/clases10.zip"));
    assertArrayEquals(Files.readAllBytes(apl.toPath()), Files.readAllBytes(new File(proyecto, "app/app.txt").toPath()));
    assertTrue(new File(proyecto, "app/clases.zip").exists() && new File(proyecto, "app/clases10.zip").exists());
  }

  @Test
  public void componenteGeneradoSeAbreComoPagina() throws Exception {
    nueva(marco, "pag");
    componente("caja");
    Ventanas.responde(Dialogo2.class, d -> d.dispose());
    // Entry 5 of jList1 writes the application as a page file, pag.pgn, inside the application
    // folder.
    elige(marco.jList1, 5, () -> marco.jList1_mousePressed(null));
    File pgn = new File(proyecto, "pag/pag.pgn");
    assertTrue(pgn.length() > 0);
    // without a window of its own, the page is drawn inside the simulation
    Inicio otra = new Inicio();
    Marco m = otra.marco;
    nueva(m, "otra");
    eligeArchivo(pgn.getPath(), false, null);
    // Opening the page asks two questions; answering no to both gives a page without a window.
    Ventanas.responde(Dialogo1.class, no, no);
    // Entry 1 of jList2 opens a component file, which is named after the page plus a two-digit
    // count: pag00, then pag01.
    elige(m.jList2, 1, () -> m.jList2_mousePressed(null));
    Pagina pag = (Pagina) m.componentes.elementAt(0);
    assertEquals("pag00", m.nombresCom.elementAt(0));
    assertFalse(pag.conVentana);
    assertEquals(1, pag.componentes.size());
    BufferedImage img = Con2DTest.pinta(otra.simulacion.panelsim);
    // A 60 by 40 fill is 2400 pixels, so more than 1000 in the top-left 300 by 200 shows that the
    // page's rectangle was drawn in the simulation.
    assertTrue(Con2DTest.cuenta(img, Con2DTest.RELLENO, 0, 0, 300, 200) > 1000);
    // with a window of its own, of fixed size
    eligeArchivo(pgn.getPath(), false, null);
    Ventanas.responde(Dialogo1.class, si, si);
    elige(m.jList2, 1, () -> m.jList2_mousePressed(null));
    Pagina conVentana = (Pagina) m.componentes.elementAt(1);
    assertEquals("pag01", m.nombresCom.elementAt(1));
    assertTrue(conVentana.conVentana && conVentana.ventanafija);
    // a page that does not fit where it is written is not taken for saved
    assertFalse(new GuardaPagina(new DataOutputStream(new FileOutputStream("/dev/full")), pag, m).error.isEmpty());
  }

  @Test
  public void salirParaLaEjecucionYOfreceGuardar() {
    nueva(marco, "app");
    componente("c");
    // Programa's jButton1 starts the simulation before the exit is requested.
    marco.programa.jButton1_mouseReleased(null);
    assertTrue(marco.simulacion.ejecutando);
    Vector preguntas = new Vector();
    // Each of the two questions asked on exit is recorded by its title and declined.
    Ventanas.responde(Dialogo1.class, d -> { preguntas.addElement(d.getTitle()); d.jButton2.doClick(); },
        d -> { preguntas.addElement(d.getTitle()); d.jButton2.doClick(); });
    SecurityManager antes = System.getSecurityManager();
    // checkExit turns System.exit into a SecurityException that carries the status.
    // checkPermission is left empty so that every other action is allowed, including putting the
    // old manager back.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) { }
      public void checkExit(int estado) { throw new SecurityException("salida " + estado); }
    });
    try {
      // The exception arrives wrapped in a RuntimeException, so the status is read from its cause.
      elige(marco.jList1, 6, () -> marco.jList1_mousePressed(null));
      fail("no exit");
    } catch (RuntimeException e) {
      assertEquals("salida 0", e.getCause().getMessage());
    } finally {
      // Restored in finally so that the override does not outlast this test.
      System.setSecurityManager(antes);
    }
    // Exiting stops the running simulation. The questions come in order: the unsaved component
    // first, then the application.
    assertFalse(marco.simulacion.ejecutando);
    assertEquals(Arrays.asList("Componente c no guardado.", "La aplicación no ha sido guardada."), preguntas);
  }

  @Test
  public void guardaElComponenteSeleccionadoYTodos() {
    nueva(marco, "app");
    Grafico uno = componente("uno"), dos = componente("dos");
    File fUno = new File(uno.ruta), fDos = new File(dos.ruta);
    Ventanas.responde(Dialogo2.class, d -> d.dispose());
    // Entry 2 of jList2 saves only the selected component. The last one created is the selected
    // one here, so dos is written and uno is not.
    elige(marco.jList2, 2, () -> marco.jList2_mousePressed(null));
    assertTrue(fDos.exists() && !fUno.exists());
    assertTrue(dos.guardado);
    Ventanas.responde(Dialogo2.class, d -> d.dispose(), d -> d.dispose());
    // Entry 3 saves all components, showing one message for each. uno is then read back with
    // AbreGrafico to check that the rectangle's height survived.
    elige(marco.jList2, 3, () -> marco.jList2_mousePressed(null));
    Grafico leido = new AbreGrafico(uno.ruta, null, null, null, marco).abre();
    assertEquals(1, leido.elementos.size());
    assertEquals(40f, ((Rectangular) leido.elementos.elementAt(0)).alto, 0);
  }

  @Test
  public void unComponenteQueNoCabeNoSeDaPorGuardadoYUnoCortadoNoSeAbre() throws Exception {
    nueva(marco, "app");
    Grafico uno = componente("uno"), dos = componente("dos");
    // dos's file is made a link to /dev/full so that saving it fails; the link can be made only
    // because dos was never written.
    Files.createSymbolicLink(new File(dos.ruta).toPath(), new File("/dev/full").toPath());
    String[] aviso = aviso();
    elige(marco.jList2, 2, () -> marco.jList2_mousePressed(null));
    assertEquals("Mensaje de error.", aviso[0]);
    assertFalse(dos.guardado);
    // a component file cut short is reported, and no component is added
    marco.edicion.jComboBox4.setSelectedIndex(0);
    Ventanas.responde(Dialogo2.class, d -> d.dispose());
    elige(marco.jList2, 2, () -> marco.jList2_mousePressed(null));
    File f = new File(uno.ruta);
    byte[] datos = Files.readAllBytes(f.toPath());
    // Dropping the last 10 bytes makes reading stop early. The open must then fail with an error
    // message and add nothing, leaving two components.
    Files.write(f.toPath(), Arrays.copyOf(datos, datos.length - 10));
    eligeArchivo(f.getPath(), false, null);
    aviso = aviso();
    elige(marco.jList2, 1, () -> marco.jList2_mousePressed(null));
    assertEquals("Mensaje de error.", aviso[0]);
    assertEquals(2, marco.componentes.size());
  }

  @Test
  public void varios() {
    nueva(marco, "app");
    // Iniciar secuenc. and Siguiente, twelve times
    for (int i = 0; i < 12; i++) {
      marco.jButton1_mouseReleased(null);
      marco.jButton3_mouseReleased(null);
    }
    // Entry 3 of jList3 opens the whole program in a ProgramaCompleto window.
    elige(marco.jList3, 3, () -> marco.jList3_mousePressed(null));
    ProgramaCompleto pc = marco.pc;
    assertTrue(pc.isShowing());
    assertEquals("Programa de la aplicación app", pc.getTitle());
    // its pages are laid out once the sequences' heights are measured, by a first paint
    // ultpag is read on the event thread too, where a paint of the window in between restarts it
    int[] ultpag = new int[1];
    for (int i = 0; i < 2; i++)
      Ventanas.pulsa(() -> {
        pc.imprimir.dibuja(new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB).createGraphics());
        ultpag[0] = pc.imprimir.ultpag;
      });
    // twelve sequences fill several pages, browsed from the first to the last
    int ultima = ultpag[0];
    assertTrue(ultima > 1);
    // jLabel2 goes to the first page and jLabel4 to the last.
    pc.jLabel2_mousePressed(null);
    assertEquals(1, pc.imprimir.npag);
    pc.jLabel4_mousePressed(null);
    assertEquals(ultima, pc.imprimir.npag);
    // a sequence taller than the page is drawn smaller, and the drawing's scale is undone after it
    Secuencia sec = secuencia(marco);
    // The codes are 182 bytes: 60 groups of three, then byte 180 set and byte 181 left at zero.
    // Each step after the first also gets a text.
    byte[] c = new byte[3 * 60 + 2];
    for (int i = 0; i < 60; i++) {
      c[3 * i] = -1; c[3 * i + 1] = (byte) i; c[3 * i + 2] = -2;
      if (i > 0) sec.nuevoTextoEtapa(i, i, true);
    }
    c[180] = -7;
    sec.codigos = c;
    Imprimir paginas = new Imprimir(marco);
    java.awt.Graphics2D g = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB).createGraphics();
    java.awt.geom.AffineTransform antes = g.getTransform();
    Ventanas.pulsa(() -> paginas.dibuja(g));
    // secEscalas[0] is the scale applied to the first sequence, so a value below 1 means it was
    // shrunk to fit.
    assertTrue(paginas.secEscalas[0] < 1);
    assertEquals(antes, g.getTransform());
    // Entry 4 of jList3 sets jdk13 to false, the plain Graphics mode that
    // Con2DTest.elMismoDibujoConSin2D also sets.
    elige(marco.jList3, 4, () -> marco.jList3_mousePressed(null));
    assertFalse(marco.jdk13);
    assertEquals("Simulación con JDK 1.3", marco.jList3.getModel().getElementAt(4));
  }
}
