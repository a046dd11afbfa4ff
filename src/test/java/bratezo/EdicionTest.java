/*
 * Drives the editing tab of a Marco built by Inicio through its own Swing controls, and checks the
 * model fields those controls change. Before each test, arranca puts two Grafico components into
 * the Marco's three parallel lists. The second one, dos, holds a Rectangular and a Texto. Most
 * tests first pick component 1 in jComboBox4, because the element list and the per-element
 * controls follow that choice. Where a Dialogo2 may appear, the reply is registered with
 * Ventanas.responde before the action runs through Ventanas.pulsa.
 */
package bratezo;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Before;
import org.junit.Test;

/** The "Controles edición" tab through Marco as Inicio builds it. */
public class EdicionTest {
  Marco marco;
  Edicion edicion;
  /**
   * uno has no elements and dos has two, so switching between them shows an empty and a filled
   * element list.
   */
  Grafico uno, dos;
  Rectangular rect;
  Texto texto;

  @Before
  public void arranca() {
    // A fresh Inicio for every test keeps edits made through one Marco out of the next test.
    marco = new Inicio().marco;
    edicion = marco.edicion;
    uno = new Grafico("uno", null, null);
    dos = new Grafico("dos", null, null);
    rect = new Rectangular(1);
    texto = new Texto("Arial", 0, 12, 10);
    // Order matters: rect is element 0 and texto element 1, the indices the tests later select in
    // jComboBox2.
    anade(dos, rect, 1, "rect");
    anade(dos, texto, 10, "texto");
    // Components, their types and their names go into three Vectors kept in step, so index i of
    // each refers to the same Grafico.
    for (Grafico g : new Grafico[] {uno, dos}) {
      marco.componentes.addElement(g);
      marco.tiposCom.addElement(Integer.valueOf(0));
      marco.nombresCom.addElement(g.nombre);
    }
  }

  /**
   * Fills the three parallel element lists of a Grafico, then calls pasosEle, as the step test
   * also does after it changes pasos.
   */
  void anade(Grafico g, Object ele, int tipo, String nombre) {
    g.elementos.addElement(ele);
    g.tiposEle.addElement(Integer.valueOf(tipo));
    g.nombresEle.addElement(nombre);
    marco.pasosEle(g);
  }

  @Test
  public void eligeComponenteYElemento() {
    // Picking index 1 makes dos current: indCom follows the combo, and the element combo is
    // refilled with two names, the first one selected.
    edicion.jComboBox4.setSelectedIndex(1);
    assertEquals(1, marco.indCom);
    assertEquals("Nº Comp.: 1", edicion.jLabel14.getText());
    assertEquals(2, edicion.jComboBox2.getItemCount());
    assertEquals(0, edicion.indEle);
    edicion.jComboBox2.setSelectedIndex(1);
    assertEquals(1, edicion.indEle);
    assertEquals("Nº elemento: 1", edicion.jLabel13.getText());
    // the toolbox's previous component button only sets the list's selection
    edicion.jComboBox4.setSelectedIndex(0);
    assertEquals(0, marco.indCom);
    // uno has no elements, so the element list empties and indEle drops to -1.
    assertEquals(0, edicion.jComboBox2.getItemCount());
    assertEquals(-1, edicion.indEle);
  }

  @Test
  public void noSeEligeOtroElementoMientrasSeEdita() {
    edicion.jComboBox4.setSelectedIndex(1);
    // Clearing terminado puts the panel in the middle of an edit, when a change of element is
    // refused: indEle and the combo's selection both stay at 0.
    marco.simulacion.panelsim.terminado = false;
    Ventanas.responde(Dialogo2.class, d -> d.dispose());
    Ventanas.pulsa(() -> edicion.jComboBox2.setSelectedIndex(1));
    assertEquals(0, edicion.indEle);
    assertEquals(0, edicion.jComboBox2.getSelectedIndex());
  }

  @Test
  public void cambiaElNumeroDePasos() {
    edicion.jComboBox4.setSelectedIndex(1);
    edicion.jTextField4.setText("3");
    // postActionEvent fires the field's action listeners as Enter would, so 3 reaches dos and the
    // pasos arrays of both its elements, and dos is marked unsaved.
    edicion.jTextField4.postActionEvent();
    assertEquals(3, dos.pasos);
    assertEquals(3, rect.pasos.length);
    assertEquals(3, texto.pasos.length);
    assertFalse(dos.guardado);
    Ventanas.responde(Dialogo2.class, d -> d.dispose());
    // Text that is not a number leaves pasos at 3, and the field shows the old value again.
    edicion.jTextField4.setText("tres");
    Ventanas.pulsa(() -> edicion.jTextField4.postActionEvent());
    assertEquals(3, dos.pasos);
    assertEquals("3", edicion.jTextField4.getText());
  }

  @Test
  public void cambiaColorGrosorYTransparencia() {
    edicion.jComboBox4.setSelectedIndex(1);
    edicion.jRadioButton2.doClick();
    edicion.jSlider1.setValue(255);
    assertEquals(255, rect.color[3]);
    assertEquals(0, rect.color[0]);
    edicion.jRadioButton4.doClick();
    assertTrue(rect.gradiente);
    edicion.jTextField6.setText("4");
    edicion.jTextField6.postActionEvent();
    assertEquals(4f, rect.grosor, 0);
    // jSlider4 is read in hundredths: 40 gives alpha 0.4.
    edicion.jSlider4.setValue(40);
    assertEquals(0.4f, rect.alpha, 1e-6);
    // choosing another element only shows its colours
    edicion.jComboBox2.setSelectedIndex(1);
    assertEquals(texto.color[3], edicion.jSlider1.getValue());
    assertEquals(255, rect.color[3]);
  }

  @Test
  public void pasoDibujoYSiguientePaso() {
    edicion.jComboBox4.setSelectedIndex(1);
    // pasos is changed directly here, so pasosEle is needed again to give rect.pasos three entries
    // for pasoDibujo to toggle.
    dos.pasos = 3;
    marco.pasosEle(dos);
    // The first call sets rect.pasos[0] and the second clears it.
    edicion.pasoDibujo();
    assertTrue(rect.pasos[0]);
    edicion.pasoDibujo();
    assertFalse(rect.pasos[0]);
    // Steps wrap: -1 from step 0 gives 2 and +1 from 2 gives 0. From 0, the call with the third
    // argument true gives 2, not 1. From 2, the call with the second argument true gives 0.
    edicion.siguientePaso(-1, false, false);
    assertEquals(2, dos.pasoAct);
    edicion.siguientePaso(1, false, false);
    assertEquals(0, dos.pasoAct);
    edicion.siguientePaso(1, false, true);
    assertEquals(2, dos.pasoAct);
    edicion.siguientePaso(1, true, false);
    assertEquals(0, dos.pasoAct);
  }

  @Test
  public void guardaElComponenteConElBotonDeHerramientas() throws Exception {
    // createTempFile only supplies a free name, and deleting the file lets a length above 0 prove
    // that the save wrote it.
    File f = File.createTempFile("dos", ".gra");
    f.delete();
    dos.ruta = f.getPath();
    edicion.jComboBox4.setSelectedIndex(1);
    Ventanas.responde(Dialogo2.class, d -> d.dispose());
    Ventanas.pulsa(() -> edicion.jButton8_actionPerformed(new ActionEvent(this, 0, "")));
    assertTrue(f.length() > 0);
    assertTrue(dos.guardado);
    // Reading the file back with AbreGrafico checks that both elements were written, not only that
    // the file is non-empty.
    Grafico leido = new AbreGrafico(f.getPath(), null, null, null, marco).abre();
    assertEquals(2, leido.elementos.size());
    f.delete();
  }

  @Test
  public void laMuestraDelTrazoNoQuedaEnLosBordes() {
    edicion.jComboBox4.setSelectedIndex(1);
    // With trazo on, paintComponent draws the stroke sample and must hand back the very same
    // Stroke object, or later painting would keep the sample's stroke.
    rect.trazo = true;
    Graphics2D g = new BufferedImage(800, 300, BufferedImage.TYPE_INT_RGB).createGraphics();
    Stroke antes = g.getStroke();
    edicion.paintComponent(g);
    assertSame(antes, g.getStroke());
  }
}
