package bratezo;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

/**
 * Ventana en la que corre otra aplicación del mismo proyecto (su .apl) o un componente página con
 * ventana propia. Es una ventana de simulación con su propio panel (ProgPanel), un Marco oculto
 * que guarda los componentes y el programa cargados, y su ejecutor (ProgEjecutar). Guarda también
 * la puerta de intercambio de segmentos de áreas de texto entre programas.
 */
public class ProgMarco extends Simulacion {
  ProgPanel progpan;
  ProgEjecutar eje;
  Vector sonidos = new Vector();
  String rutaaplicacion;
  Pagina pagina;
  /** La puerta de intercambio, una para todos los programas: segmentos, códigos y tipo de datos. */
  static Vector puertaElementos = new Vector(), puertaCodigos = new Vector();
  static int puertaTipo = 1;

  public ProgMarco(String rutaaplicacion, Vector programas, Pagina pagina) {
    this.rutaaplicacion = rutaaplicacion;
    this.pagina = pagina;
    marco1 = new Marco();
    marco1.simulacion = this;
    marco1.rutaaplicacion = rutaaplicacion;
    if (programas != null) marco1.programas = programas;
    if (pagina != null) {
      marco1.componentes = pagina.componentes;
      marco1.tiposCom = pagina.tiposCom;
      marco1.nombresCom = pagina.nombresCom;
    }
    marco1.programa = new Programa(marco1);
    marco1.edicion = new Edicion(marco1);
    panelsim = progpan = new ProgPanel(this, marco1);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    ejecutando = true;
    if (pagina == null) {
      AbreAplicacion abre = new AbreAplicacion(marco1, rutaaplicacion);
      if (!abre.abre()) informa("ERROR: Programa no cargado.", abre.error);
      for (int i = 0; i < marco1.componentes.size(); i++) {
        if (((Integer) marco1.tiposCom.elementAt(i)).intValue() == 0) {
          Grafico gra = (Grafico) marco1.componentes.elementAt(i);
          for (int j = 0; j < gra.elementos.size(); j++)
            if (gra.elementos.elementAt(j) instanceof Sonido) sonidos.addElement(gra.elementos.elementAt(j));
        }
      }
      Programa p = marco1.programa;
      eje = new ProgEjecutar(p.secuencias, p.subrutinas, p.datos, p.tipodatos, p.codigosIni, p.codigosPer, this,
                             marco1.componentes, marco1.tiposCom, null);
    }
    else {
      progpan.ancho = pagina.ancho;
      progpan.alto = pagina.alto;
      progpan.dx = pagina.dx;
      progpan.dy = pagina.dy;
      progpan.escala = pagina.escala;
      pagina.ventana = this;
      pagina.corrige();
      eje = new ProgEjecutar(pagina.secuencias, pagina.subrutinas, pagina.datos, pagina.tipodatos, pagina.codigosIni,
                             pagina.codigosPer, this, pagina.componentes, pagina.tiposCom, pagina);
    }
    marco1.eje = eje;
    marco1.indCom = -1;
  }

  /** Cerrar la ventana la detiene y deja volver a arrancar el mismo programa. */
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) cierra();
    else super.processWindowEvent(e);
  }

  void cierra() {
    timer = null;
    ejecutando = false;
    for (int i = 0; i < sonidos.size(); i++) ((Sonido) sonidos.elementAt(i)).parar();
    if (pagina != null) pagina.ventana = null;
    else {
      String nombre = new File(rutaaplicacion).getName();
      marco1.programas.removeElement(nombre.substring(0, nombre.length() - 4));
    }
    marco1.dispose();
    dispose();
  }

  /** PanelSim devuelve a su ventana el título "Simulación"; esta conserva el de su programa. */
  public void setTitle(String titulo) {
    if (getTitle().length() == 0 || !titulo.equals("Simulación")) super.setTitle(titulo);
  }

  /** Como en Simulacion, pero la ventana se queda donde se puso. */
  void ajustaVentana() {
    Point donde = getLocation();
    super.ajustaVentana();
    setLocation(donde);
  }

  /** Un área de texto carga los segmentos de la puerta; devuelve su tipo de datos. */
  static int datosAreaTex(Vector elementos, Vector codigos, Vector num, Vector ynum) {
    if (puertaElementos.size() > 0) {
      elementos.removeAllElements();
      elementos.addAll(puertaElementos);
      codigos.removeAllElements();
      codigos.addAll(puertaCodigos);
    }
    return puertaTipo;
  }

  /** Un área de texto copia sus segmentos a la puerta, con su tipo de datos. */
  static void cargaAreaTex(Vector elementos, Vector codigos, Vector num, Vector ynum, int tipoDatos) {
    puertaElementos = new Vector(elementos);
    puertaCodigos = new Vector(codigos);
    puertaTipo = tipoDatos;
  }
}
