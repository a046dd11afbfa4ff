package bratezo;

import java.awt.Frame;

/**
 * Petición modal de un texto. devuelve() da lo escrito al pulsar Aceptar o Enter, y "" al
 * pulsar Cancelar o cerrar la ventana.
 */
public class PideTexto extends Dialogo1 {
  public PideTexto(Frame frame, String title, boolean modal, String etiqueta) {
    super(frame, title, modal, etiqueta);
    nombre = "";
  }
}
