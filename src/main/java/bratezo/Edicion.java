package bratezo;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;

/**
 * PROVISIONAL: only the members that the callers use, so that the program builds. Its behaviour
 * (the "Controles edición" tab) is still to be written.
 */
public class Edicion extends JPanel {
  Marco marco;
  int indEle = -1;
  JComboBox jComboBox1 = new JComboBox(), jComboBox2 = new JComboBox(), jComboBox3 = new JComboBox(), jComboBox4 = new JComboBox();
  JTextField jTextField4 = new JTextField(), jTextField6 = new JTextField();
  JLabel jLabel7 = new JLabel(), jLabel13 = new JLabel(), jLabel14 = new JLabel();
  JSlider jSlider1 = new JSlider(0, 255), jSlider2 = new JSlider(0, 255), jSlider3 = new JSlider(0, 255);
  JRadioButton jRadioButton1 = new JRadioButton(), jRadioButton2 = new JRadioButton(), jRadioButton3 = new JRadioButton(), jRadioButton4 = new JRadioButton();
  String fuente = "Dialog";
  int estilo = 0, tamano = 12;
  float[] trazos = {10, 10, 10, 10};

  public Edicion(Marco marco) {
    this.marco = marco;
  }
  void actualizaColor(int[] c, boolean grad) {}
  void transparencia(float a) {}
  void asignaciones() {}
  void pasoDibujo() {}
  void siguientePaso(int incr, boolean primero, boolean ultimo) {}
  void jButton8_actionPerformed(ActionEvent e) {}
}
