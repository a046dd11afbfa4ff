/*
 * Builds one graphic component holding a rectangle, a text, a polyline, a text area and a sound.
 * Byte-code programs are run against it either through Programa's start button, which runs the
 * once block, or directly through Comunicacion.salida and entrada. Results are read from the
 * elements' fields or from Comunicacion's static outputs, such as doubleS, enteroS, correcto and
 * tipoSalida. ArchivoTest also uses the static helpers ejecuta and b.
 */
package bratezo;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** Properties read and set by a running program, with the byte codes that Programar builds. */
public class ComunicacionTest {
  Marco marco;
  Grafico gra;
  Rectangular rect;
  Texto texto;
  Polilinea pol;
  AreaTex area;
  Sonido son;

  @Before
  public void arranca() {
    marco = new Inicio().marco;
    gra = new Grafico("graf", null, null);
    rect = new Rectangular(1);
    // An xRel of 20 is the value that leeUnaPropiedadYLaEscribeEnOtra expects to find written into
    // the text as 20.0.
    rect.xRel = 20;
    texto = new Texto("Arial", 0, 12, 11);
    pol = new Polilinea(7);
    area = new AreaTex("Arial", 0, 12, marco, null, gra);
    son = new Sonido(new File("classes/bratezo/leya.mid").getAbsolutePath(), marco, null);
    Object[] eles = {rect, texto, pol, area, son};
    int[] tipos = {1, 11, 7, 13, 6};
    // Elements go in at positions 0 to 4 with types 1, 11, 7, 13 and 6 and names e0 to e4.
    // pasosEle runs once after all of them are in, and the graphic is registered as component 0,
    // graf00, of type 0.
    for (int i = 0; i < eles.length; i++) {
      gra.elementos.addElement(eles[i]);
      gra.tiposEle.addElement(Integer.valueOf(tipos[i]));
      gra.nombresEle.addElement("e" + i);
    }
    marco.pasosEle(gra);
    marco.componentes.addElement(gra);
    marco.tiposCom.addElement(Integer.valueOf(0));
    marco.nombresCom.addElement("graf00");
  }

  /** Runs the once block with these constants as data 0, 1, ... as Programa starts a simulation. */
  void ejecuta(byte[] codigos, Object... constantes) {
    ejecuta(marco, codigos, constantes);
  }

  static void ejecuta(Marco marco, byte[] codigos, Object... constantes) {
    Programa programa = marco.programa;
    for (Object c : constantes) {
      programa.datos.addElement(c);
      // The type code follows the constant's class: Boolean 0, Integer 1, Double 2, String 3,
      // float[] 4, anything else 5. For example, Integer.valueOf(3) becomes a datum of type 1.
      int t = c instanceof Boolean ? 0 : c instanceof Integer ? 1 : c instanceof Double ? 2 : c instanceof String ? 3 : c instanceof float[] ? 4 : 5;
      programa.tipodatos.addElement(Integer.valueOf(t));
    }
    programa.codigosIni = codigos;
    // The button is enabled and its release handler called directly, which starts the simulation
    // that runs codigosIni; the assertion confirms that it started.
    programa.jButton1.setEnabled(true);
    programa.jButton1_mouseReleased(null);
    assertTrue(marco.simulacion.ejecutando);
  }

  static byte[] b(int... v) {
    byte[] r = new byte[v.length];
    // Each int is narrowed to a byte, so values above 127 wrap: 200 becomes -56.
    for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
    return r;
  }

  @Test
  public void leeUnaPropiedadYLaEscribeEnOtra() {
    // X of the rectangle into the content of the text; a colour into the fill of the rectangle
    ejecuta(b(82, 19, 0, 0, 0, 14, 86, 4, 0, 0, 1, 12, 82, 16, 0, 0, 86, 4, 0, 0, 0, 3), Integer.valueOf(255000128));
    // The number is written into the text in its float form, 20.0, and the text is marked as
    // numeric.
    assertEquals("20.0", texto.texto);
    assertTrue(texto.esNumero);
    assertArrayEquals(new int[] {255, 0, 128}, new int[] {rect.color[3], rect.color[4], rect.color[5]});
  }

  @Test
  public void numerosDeUnTextoYDeLaPila() {
    // a whole number ended by a point
    texto.texto = "5.";
    Comunicacion.salida(b(0, 0, 1, 41), marco.componentes, marco.tiposCom);
    assertEquals(5.0, Comunicacion.doubleS, 0);
    // the slope of a vertical line going down is a very negative number
    ejecuta(b(82, 16, 0, 0, 82, 16, 0, 1, 84, 57, 86, 4, 0, 0, 1, 12), new float[] {0, 10}, new float[] {0, 0});
    // The two float[] constants are the line's points, (0,10) and (0,0). The slope comes back as
    // the most negative finite double rather than infinity, and its text parses back exactly.
    assertEquals(-Double.MAX_VALUE, Double.parseDouble(texto.texto), 0);
  }

  @Test
  public void componente() {
    ejecuta(b(82, 19, 0, 1, 86, 4, 0, 0, 1, 12, 82, 16, 0, 0, 86, 4, 0, 1, 82, 16, 0, 1, 86, 4, 0, 2),
            Integer.valueOf(3), Boolean.FALSE);
    assertEquals("graf", texto.texto);
    assertEquals(3, gra.pasoAct);
    assertFalse(gra.dibujable);
  }

  @Test
  public void propiedadQueElElementoNoTiene() {
    Comunicacion.salida(b(0, 0, 4, 14), marco.componentes, marco.tiposCom);
    // A property the element lacks clears correcto and leaves tipoSalida at 5; a property it has
    // sets correcto and, here, type 1.
    assertFalse(Comunicacion.correcto);
    assertEquals(5, Comunicacion.tipoSalida);
    Comunicacion.salida(b(0, 0, 2, 9), marco.componentes, marco.tiposCom);
    assertFalse(Comunicacion.correcto);
    Comunicacion.salida(b(0, 0, 2, 7), marco.componentes, marco.tiposCom);
    assertTrue(Comunicacion.correcto);
    assertEquals(1, Comunicacion.tipoSalida);
  }

  @Test
  public void sonidoUnaVezYParar() {
    ejecuta(b(82, 16, 0, 0, 86, 4, 0, 0, 4, 31), Boolean.TRUE);
    assertTrue(son.unavez);
    // entrada takes its value from the static booleanE, so that field is set before the call.
    Comunicacion.booleanE = true;
    Comunicacion.entrada(b(0, 0, 4, 33), marco.componentes, marco.tiposCom);
    assertFalse(son.unavez);
  }

  @Test
  public void segmentosDeAreaDeTexto() {
    ejecuta(b(82, 16, 0, 0, 86, 4, 0, 0, 3, 42, 82, 16, 0, 1, 86, 4, 0, 0, 3, 45,
              82, 16, 0, 2, 86, 4, 0, 0, 3, 42, 82, 16, 0, 1, 86, 4, 0, 0, 3, 45,
              82, 16, 0, 3, 86, 4, 0, 0, 3, 39, 82, 16, 0, 1, 86, 4, 0, 0, 3, 46),
            "uno", Boolean.TRUE, "dos", Integer.valueOf(0));
    // After the run the area holds exactly the two strings given, and the later read reports 2.
    assertEquals(new Vector(java.util.Arrays.asList("uno", "dos")), area.elementos);
    Comunicacion.salida(b(0, 0, 3, 13), marco.componentes, marco.tiposCom);
    assertEquals(2, Comunicacion.enteroS);
  }

  @Test
  public void insertaPuntoEnPolilinea() {
    ejecuta(b(82, 16, 0, 0, 86, 4, 0, 0, 2, 35, 82, 16, 0, 1, 86, 4, 0, 0, 2, 34, 82, 16, 0, 2, 86, 4, 0, 0, 2, 45),
            new float[] {5, 6}, Integer.valueOf(1), Boolean.TRUE);
    // One inserted point grows equis to 3, with (5,6) at index 1, and saltos grows with it, so the
    // vectors stay the same length.
    assertEquals(3, pol.equis.size());
    assertEquals(5f, (Float) pol.equis.elementAt(1), 0);
    assertEquals(6f, (Float) pol.yes.elementAt(1), 0);
    assertEquals(3, pol.saltos.size());
  }

  @Test
  public void imagenYTransformacion() {
    Imag img = new Imag(marco, null);
    img.ancho = 64;
    Transformacion tra = new Transformacion(14);
    gra.elementos.addElement(img);
    gra.tiposEle.addElement(Integer.valueOf(12));
    gra.elementos.addElement(tra);
    // The image and the transformation are appended as elements 5 and 6, after the five added in
    // arranca.
    gra.tiposEle.addElement(Integer.valueOf(14));
    // image width into the text; a new path for the image; the transformation's step, kept within its points
    ejecuta(b(82, 19, 0, 0, 5, 16, 86, 4, 0, 0, 1, 12, 82, 16, 0, 0, 86, 4, 0, 0, 5, 30, 82, 16, 0, 1, 86, 4, 0, 0, 6, 43),
            "otra.gif", Double.valueOf(7.5));
    assertEquals("64.0", texto.texto);
    assertEquals("otra.gif", img.rutaNueva);
    // The step 7.5 is held within the transformation's points and ends at 1.0, and the later read
    // gives 2.
    assertEquals(1.0, tra.paso, 0);
    Comunicacion.salida(b(0, 0, 6, 36), marco.componentes, marco.tiposCom);
    assertEquals(2, Comunicacion.enteroS);
  }
}
