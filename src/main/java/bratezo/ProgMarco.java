package bratezo;

import java.awt.Frame;
import java.util.Vector;

/**
 * PROVISIONAL: only the members that the callers use, so that the program builds. Its behaviour
 * (running an application or a page in a window of its own) is still to be written.
 */
public class ProgMarco extends Frame implements Runnable {
  ProgPanel progpan = new ProgPanel();
  Ejecutar eje;
  Thread timer;
  int ciclosSeg;
  Vector sonidos = new Vector();
  String rutaaplicacion;

  public ProgMarco(String rutaaplicacion, Vector programas, Pagina pagina) {
    this.rutaaplicacion = rutaaplicacion;
  }
  public void run() {}
  void informa(String titulo, String texto) {}
  void ajustaVentana() {}
  static int datosAreaTex(Vector elementos, Vector codigos, Vector num, Vector ynum) { return 0; }
  static void cargaAreaTex(Vector elementos, Vector codigos, Vector num, Vector ynum, int tipoDatos) {}
}
