package bratezo;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The Archivo tab's jobs, through the lists of Marco as Inicio builds it, on a temporary project folder. */
public class ArchivoTest {

  /** Answers the next file dialog with this folder and, when given, this name, as a user would. */
  static void eligeArchivo(String ruta, boolean esDirectorio, String nombre) {
    Ventanas.responde(CargaArchivos.class, c -> {
      c.devuelve = ruta;
      c.dir = esDirectorio;
      if (nombre != null) c.jTextField1.setText(nombre);
      c.jButton1.doClick();
    });
  }

  static void elige(javax.swing.JList lista, int opcion, Runnable manejador) {
    lista.setSelectedIndex(opcion);
    Ventanas.pulsa(manejador);
  }

  @Test
  public void nuevaAplicacionConOtraAbierta() throws Exception {
    File proyecto = Files.createTempDirectory("proyecto").toFile();
    Inicio inicio = new Inicio();
    Marco vieja = inicio.marco;
    eligeArchivo(proyecto.getPath(), true, "vieja");
    elige(vieja.jList1, 0, () -> vieja.jList1_mousePressed(null));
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
    Ventanas.responde(Dialogo1.class, d -> { ofrecido[0] = true; d.jButton2.doClick(); });
    eligeArchivo(proyecto.getPath(), true, "nueva");
    elige(vieja.jList1, 0, () -> vieja.jList1_mousePressed(null));
    assertTrue(ofrecido[0]);
    assertNotSame(vieja, inicio.marco);
    assertFalse(vieja.isDisplayable());
    assertFalse(vieja.simulacion.isDisplayable());
    assertFalse(editor.isDisplayable());
    assertEquals("nueva", inicio.marco.nombreapli);
    assertTrue(inicio.simulacion.isShowing());
    assertEquals(" No existen componentes (archivos de extensión gra o pgn)", inicio.simulacion.panelsim.herr.jLabel1.getText());
  }
}
