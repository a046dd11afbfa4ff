package bratezo;

/**
 * Panel de dibujo de una ventana ProgMarco: el de la simulación, sin caja de herramientas.
 */
public class ProgPanel extends PanelSim {
  ProgMarco prog;

  public ProgPanel(ProgMarco prog, Marco marco) {
    super(prog, marco);
    this.prog = prog;
    herr.setVisible(false);
  }
}
