package bratezo;

import java.io.File;

/**
 * Arranque de BrateZo: crea la ventana principal (Marco) y la de simulación, y las vuelve a
 * crear cuando se empieza o se abre otra aplicación (nuevo).
 */
public class Inicio {
  Marco marco;
  Simulacion simulacion;
  boolean hayqueabrir = false, abreapli = false;

  public Inicio() {
    crea();
  }

  /**
   * Marco se construye antes que Simulacion: su jbInit y presenta.arranca() corren con
   * marco.simulacion a null, y haylista() cuenta con ello.
   */
  void crea() {
    marco = new Marco(this);
    simulacion = new Simulacion(marco);
    marco.simulacion = simulacion;
    marco.validate();
    simulacion.validate();
    marco.setVisible(true);
    simulacion.setVisible(true);
  }

  /**
   * Para la aplicación abierta y la cambia por una nueva pareja de ventanas. El Marco viejo sigue
   * con su simulacion, porque su manejador aún la usa al volver.
   */
  void nuevo() {
    if (simulacion.ejecutando) marco.programa.jButton2_mouseReleased(null);
    simulacion.timer = null;
    marco.presenta.timer = null;
    marco.presenta.clip.stop();
    if (marco.programa.programar != null) marco.programa.programar.dispose();
    simulacion.dispose();
    marco.dispose();
    crea();
    if (hayqueabrir) {
      hayqueabrir = false;
      marco.nuevaAplicacion();
    }
    if (abreapli) {
      abreapli = false;
      marco.abreAplicacion();
    }
  }

  public static void main(String[] args) {
    // Every file dialog (CargaArchivos) starts in ./Proyectos.
    new File("Proyectos").mkdir();
    new Inicio();
  }
}
