package bratezo;

import java.util.Vector;

/**
 * Ejecutor del programa de una ventana ProgMarco. Para una página con ventana propia, que Ejecutar
 * no repinta ni da por acabada, cada ciclo termina repintando su ventana y avisándola.
 */
public class ProgEjecutar extends Ejecutar {

  public ProgEjecutar(Vector secuencias, Vector subrutinas, Vector datos, Vector tipodatos, byte[] codigosIni,
                      byte[] codigosPer, Simulacion sim, Vector comp, Vector tipos, Pagina pagina) {
    super(secuencias, subrutinas, datos, tipodatos, codigosIni, codigosPer, sim, comp, tipos, pagina);
  }

  void nuevoCiclo() {
    super.nuevoCiclo();
    if (pagina != null) {
      sim.cicloAcabado = true;
      sim.panelsim.repaint();
    }
  }
}
