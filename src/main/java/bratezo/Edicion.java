/*
 * Edits the component chosen in the main window and the element chosen in that component, when the
 * component is a Grafico. The two combos at the top pick the component and the element. Every
 * other control then reads or writes fields of that element by name through Comunicacion.ponCampo
 * and dameCampo, and calls cambiado when a write succeeds. The three colours being edited live in
 * the static array Gradiente.color, nine ints holding the line, fill and gradient-start RGB
 * values, which the Gradiente preview shares. While ajustando is true, the handlers ignore events,
 * so controls can be filled by code without writing those values back to the element.
 */
package bratezo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

/**
 * Pestaña "Controles edición": elección del componente y del elemento, número de pasos, grosor,
 * colores de línea, relleno y gradiente, transparencia, fuente de texto, transformaciones
 * asignadas y guardar el componente.
 */
public class Edicion extends JPanel {
  Marco marco;
  /**
   * Position of the selected element in the Grafico's elementos; -1 means none. jComboBox2's
   * handler compares the new index with it so that selecting the same entry again does nothing.
   */
  int indEle = -1;
  /** Índice del componente que muestran los controles; -1 ninguno. */
  int mostrado = -1;
  /** true mientras los controles se rellenan por código: sus manejadores no actúan. */
  boolean ajustando = false;
  String fuente = "Arial";
  int estilo = 0, tamano = 12;
  /**
   * Default dash pattern (10 on, 4 off) for the stroke sample, used when the selected element has
   * no trazo field.
   */
  float[] trazos = {10, 4, 10, 4};
  /**
   * Built in jbInit, because its constructor is given this panel.
   */
  Gradiente gradiente;
  /** Para jComboBox1 y jComboBox3: {componente, elemento} de cada transformación ofrecida. */
  Vector opciones1 = new Vector(), opciones3 = new Vector();

  JLabel jLabel14 = new JLabel();
  JComboBox jComboBox4 = new JComboBox();
  JLabel jLabel13 = new JLabel();
  JComboBox jComboBox2 = new JComboBox();
  JLabel jLabel1 = new JLabel();
  JTextField jTextField4 = new JTextField();
  JLabel jLabel2 = new JLabel();
  JTextField jTextField6 = new JTextField();
  JLabel jLabel3 = new JLabel();
  JSlider jSlider4 = new JSlider(0, 100, 100);
  JRadioButton jRadioButton1 = new JRadioButton();
  JRadioButton jRadioButton2 = new JRadioButton();
  JRadioButton jRadioButton3 = new JRadioButton();
  JRadioButton jRadioButton4 = new JRadioButton();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  JLabel jLabel4 = new JLabel();
  JSlider jSlider1 = new JSlider(0, 255, 0);
  JLabel jLabel5 = new JLabel();
  JSlider jSlider2 = new JSlider(0, 255, 0);
  JLabel jLabel6 = new JLabel();
  JSlider jSlider3 = new JSlider(0, 255, 0);
  JButton jButton1 = new JButton();
  JLabel jLabel7 = new JLabel();
  JButton jButton8 = new JButton();
  JLabel jLabel8 = new JLabel();
  JComboBox jComboBox1 = new JComboBox();
  JLabel jLabel9 = new JLabel();
  JComboBox jComboBox3 = new JComboBox();
  JLabel jLabel10 = new JLabel();

  public Edicion(Marco marco) {
    this.marco = marco;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    // With a null layout, every child is sized and placed only by its setBounds call; a child
    // without one stays zero-sized and invisible.
    this.setLayout(null);
    gradiente = new Gradiente(this);
    jLabel14.setText("Nº Comp.:");
    jLabel14.setBounds(new Rectangle(5, 8, 90, 22));
    // The component names come from marco.nombresCom, so the combo index equals the component
    // index used by marco.indCom.
    jComboBox4.setModel(new DefaultComboBoxModel(marco.nombresCom));
    jComboBox4.setBounds(new Rectangle(95, 8, 190, 22));
    jComboBox4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jComboBox4_actionPerformed(e);
      }
    });
    jLabel13.setText("Nº elemento:");
    jLabel13.setBounds(new Rectangle(290, 8, 110, 22));
    jComboBox2.setBounds(new Rectangle(400, 8, 180, 22));
    jComboBox2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jComboBox2_actionPerformed(e);
      }
    });
    jLabel1.setText("Nº pasos:");
    jLabel1.setBounds(new Rectangle(590, 8, 75, 22));
    jTextField4.setBounds(new Rectangle(665, 8, 50, 22));
    jTextField4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jTextField4_actionPerformed(e);
      }
    });
    jLabel2.setText("Grosor:");
    jLabel2.setBounds(new Rectangle(5, 40, 60, 22));
    jTextField6.setBounds(new Rectangle(65, 40, 50, 22));
    jTextField6.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jTextField6_actionPerformed(e);
      }
    });
    jLabel3.setText("Opacidad:");
    jLabel3.setBounds(new Rectangle(120, 40, 75, 22));
    jSlider4.setBounds(new Rectangle(195, 40, 150, 22));
    jSlider4.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSlider4_stateChanged(e);
      }
    });
    jRadioButton1.setText("Color línea");
    // Starts on the line colour, so muestraDeslizadores and jSlider_stateChanged work on offsets
    // 0-2 until another button is chosen.
    jRadioButton1.setSelected(true);
    jRadioButton1.setBounds(new Rectangle(2, 72, 128, 22));
    jRadioButton2.setText("Color relleno");
    jRadioButton2.setBounds(new Rectangle(2, 96, 128, 22));
    jRadioButton3.setText("Inicio gradiente");
    jRadioButton3.setBounds(new Rectangle(2, 120, 128, 22));
    jRadioButton4.setText("Con gradiente");
    jRadioButton4.setBounds(new Rectangle(2, 144, 128, 22));
    java.awt.event.ActionListener radio = new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButton_actionPerformed(e);
      }
    };
    jRadioButton1.addActionListener(radio);
    jRadioButton2.addActionListener(radio);
    jRadioButton3.addActionListener(radio);
    // jRadioButton4 is left out of buttonGroup1, so it toggles the gradient on and off
    // independently of which colour is being edited.
    jRadioButton4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButton4_actionPerformed(e);
      }
    });
    buttonGroup1.add(jRadioButton1);
    buttonGroup1.add(jRadioButton2);
    buttonGroup1.add(jRadioButton3);
    jLabel4.setText("R");
    jLabel4.setBounds(new Rectangle(132, 72, 15, 22));
    jSlider1.setBounds(new Rectangle(145, 72, 200, 22));
    jLabel5.setText("G");
    jLabel5.setBounds(new Rectangle(132, 96, 15, 22));
    jSlider2.setBounds(new Rectangle(145, 96, 200, 22));
    jLabel6.setText("B");
    jLabel6.setBounds(new Rectangle(132, 120, 15, 22));
    jSlider3.setBounds(new Rectangle(145, 120, 200, 22));
    // One listener serves all three sliders; moving any one of them rewrites all three RGB values
    // of the chosen colour.
    javax.swing.event.ChangeListener color = new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSlider_stateChanged(e);
      }
    };
    jSlider1.addChangeListener(color);
    jSlider2.addChangeListener(color);
    jSlider3.addChangeListener(color);
    gradiente.setBounds(new Rectangle(145, 146, 200, 40));
    jButton1.setText("Fuente...");
    jButton1.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jButton1.setBounds(new Rectangle(360, 40, 80, 22));
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jLabel7.setText("Fuente de texto: " + fuente + " tamaño " + tamano + " estilo normal");
    jLabel7.setBounds(new Rectangle(445, 40, 340, 22));
    jLabel8.setText("Transf. del elemento:");
    jLabel8.setBounds(new Rectangle(360, 72, 195, 22));
    jComboBox1.setBounds(new Rectangle(560, 72, 225, 22));
    jComboBox1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jComboBox1_actionPerformed(e);
      }
    });
    jLabel9.setText("Transf. del componente:");
    jLabel9.setBounds(new Rectangle(360, 100, 195, 22));
    jComboBox3.setBounds(new Rectangle(560, 100, 225, 22));
    jComboBox3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jComboBox3_actionPerformed(e);
      }
    });
    jButton8.setText("Guardar componente");
    jButton8.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jButton8.setBounds(new Rectangle(360, 150, 170, 22));
    jButton8.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton8_actionPerformed(e);
      }
    });
    jLabel10.setText("Trazo:");
    jLabel10.setBounds(new Rectangle(590, 147, 45, 22));
    this.add(jLabel14, null);
    this.add(jComboBox4, null);
    this.add(jLabel13, null);
    this.add(jComboBox2, null);
    this.add(jLabel1, null);
    this.add(jTextField4, null);
    this.add(jLabel2, null);
    this.add(jTextField6, null);
    this.add(jLabel3, null);
    this.add(jSlider4, null);
    this.add(jRadioButton1, null);
    this.add(jRadioButton2, null);
    this.add(jRadioButton3, null);
    this.add(jRadioButton4, null);
    this.add(jLabel4, null);
    this.add(jSlider1, null);
    this.add(jLabel5, null);
    this.add(jSlider2, null);
    this.add(jLabel6, null);
    this.add(jSlider3, null);
    this.add(gradiente, null);
    this.add(jButton1, null);
    this.add(jLabel7, null);
    this.add(jLabel8, null);
    this.add(jComboBox1, null);
    this.add(jLabel9, null);
    this.add(jComboBox3, null);
    this.add(jButton8, null);
    this.add(jLabel10, null);
  }

  /** El Grafico seleccionado, o null si no hay componente o no es un Grafico. */
  Grafico grafico() {
    // A tiposCom value of 0 marks a Grafico; any other type, or no selection (indCom below 0),
    // yields null.
    if (marco.indCom < 0 || ((Integer) marco.tiposCom.elementAt(marco.indCom)).intValue() != 0) return null;
    return (Grafico) marco.componentes.elementAt(marco.indCom);
  }

  Object elemento() {
    Grafico gra = grafico();
    // An out-of-range or unset indEle returns null, so every handler that depends on an element
    // silently does nothing.
    if (gra == null || indEle < 0 || indEle >= gra.elementos.size()) return null;
    return gra.elementos.elementAt(indEle);
  }

  /** El componente y la aplicación quedan sin guardar y la simulación se repinta. */
  void cambiado() {
    // Assumes a Grafico is selected; every caller reaches this only after grafico() or elemento()
    // has returned non-null.
    grafico().guardado = false;
    marco.guardado = false;
    if (marco.simulacion != null) marco.simulacion.panelsim.repaint();
  }

  /** Muestra los 9 colores c (línea, relleno, inicio de gradiente) y el gradiente; solo muestra. */
  void actualizaColor(int[] c, boolean grad) {
    ajustando = true;
    // Only the first nine values of c are copied, so c must hold at least nine.
    System.arraycopy(c, 0, Gradiente.color, 0, 9);
    // ajustando is still true here and while the sliders are moved, so jSlider_stateChanged
    // returns early and nothing is written back to the element.
    jRadioButton4.setSelected(grad);
    muestraDeslizadores();
    ajustando = false;
    gradiente.repaint();
  }

  void muestraDeslizadores() {
    // Offset into Gradiente.color: 0 for line, 3 for fill, 6 for gradient start. With "Color
    // relleno" selected, i is 3 and the sliders show color[3], color[4] and color[5].
    int i = jRadioButton1.isSelected() ? 0 : jRadioButton2.isSelected() ? 3 : 6;
    // The previous flag is restored instead of being cleared, so a call from actualizaColor, which
    // has already set ajustando, keeps it true until actualizaColor resets it.
    boolean antes = ajustando;
    ajustando = true;
    jSlider1.setValue(Gradiente.color[i]);
    jSlider2.setValue(Gradiente.color[i + 1]);
    jSlider3.setValue(Gradiente.color[i + 2]);
    ajustando = antes;
  }

  /** Muestra la opacidad del elemento (alpha de 0 a 1) de 0 a 100. */
  void transparencia(float a) {
    ajustando = true;
    // The 0-1 alpha maps to the 0-100 slider, for example 0.37 to 37.
    jSlider4.setValue(Math.round(a * 100));
    ajustando = false;
  }

  void jComboBox4_actionPerformed(ActionEvent e) {
    int i = jComboBox4.getSelectedIndex();
    // The i == mostrado test also absorbs the event fired by the setSelectedIndex revert below,
    // because mostrado still equals marco.indCom then. A null simulacion means the window pair is
    // still being built.
    if (ajustando || marco.simulacion == null || i < 0 || i == mostrado) return;
    // When marco.terminado() refuses, the combo goes back to the component already shown and
    // nothing else changes.
    if (!marco.terminado()) {
      jComboBox4.setSelectedIndex(marco.indCom);
      return;
    }
    mostrado = i;
    marco.indCom = i;
    // Adding the first item to jComboBox2 selects it and fires its action; ajustando stops that
    // from selecting an element mid-fill.
    ajustando = true;
    jComboBox2.removeAllItems();
    Grafico gra = grafico();
    if (gra != null) {
      for (int j = 0; j < gra.nombresEle.size(); j++) jComboBox2.addItem(gra.nombresEle.elementAt(j));
      jTextField4.setText("" + gra.pasos);
    }
    else jTextField4.setText("");
    ajustando = false;
    // Reset before marcaElemento(0) is called, so jComboBox2's guard does not treat element 0 as
    // already chosen.
    indEle = -1;
    jLabel14.setText("Nº Comp.: " + i);
    marco.marcaElemento(0);
    // Runs after marcaElemento so that the transformation lists are built for the component and
    // element now current.
    asignaciones();
    marco.simulacion.panelsim.herr.etiqueta();
    marco.simulacion.repaint();
  }

  void jComboBox2_actionPerformed(ActionEvent e) {
    int i = jComboBox2.getSelectedIndex();
    if (ajustando || marco.simulacion == null || i < 0 || i == indEle) return;
    // The same terminado gate applies here; a refusal restores the previous element's entry.
    if (marco.terminado()) {
      marco.marcaElemento(i);
      marco.simulacion.panelsim.herr.etiqueta();
    }
    else jComboBox2.setSelectedIndex(indEle);
  }

  void jTextField4_actionPerformed(ActionEvent e) {
    Grafico gra = grafico();
    if (gra == null) return;
    try {
      int n = Integer.parseInt(jTextField4.getText().trim());
      // Zero or negative counts go to the same error path as text that is not a number.
      if (n < 1) throw new NumberFormatException();
      gra.pasos = n;
      // Keeps the current step inside the new range; for example, with pasoAct 7 and a new count
      // of 5, pasoAct becomes 4.
      if (gra.pasoAct >= n) gra.pasoAct = n - 1;
      marco.pasosEle(gra);
      cambiado();
      marco.simulacion.panelsim.herr.etiqueta();
    }
    catch (NumberFormatException ex) {
      marco.informa("Mensaje de error.", "El número de pasos debe ser un número entero mayor que 0.");
      // Puts back the count still in force after an invalid entry.
      jTextField4.setText("" + gra.pasos);
    }
  }

  void jTextField6_actionPerformed(ActionEvent e) {
    Object ele = elemento();
    if (ele == null) return;
    try {
      float g = Float.parseFloat(jTextField6.getText().trim());
      // cambiado runs only when ponCampo reports that it set the field.
      if (Comunicacion.ponCampo(ele, "grosor", Float.valueOf(g))) cambiado();
    }
    catch (NumberFormatException ex) {
      marco.informa("Mensaje de error.", "El grosor debe ser un número.");
    }
  }

  void jSlider4_stateChanged(ChangeEvent e) {
    Object ele = elemento();
    // Runs on every slider movement, but only user changes reach the element; changes made by
    // transparencia are skipped by ajustando.
    if (ajustando || ele == null) return;
    // Slider 37 becomes alpha 0.37.
    float a = jSlider4.getValue() / 100f;
    if (Comunicacion.ponCampo(ele, "alpha", Float.valueOf(a))) cambiado();
  }

  void jRadioButton_actionPerformed(ActionEvent e) {
    muestraDeslizadores();
  }

  /** Los deslizadores cambian el color elegido (por los botones) del elemento seleccionado. */
  void jSlider_stateChanged(ChangeEvent e) {
    if (ajustando) return;
    // Same offset rule as muestraDeslizadores.
    int i = jRadioButton1.isSelected() ? 0 : jRadioButton2.isSelected() ? 3 : 6;
    Gradiente.color[i] = jSlider1.getValue();
    Gradiente.color[i + 1] = jSlider2.getValue();
    Gradiente.color[i + 2] = jSlider3.getValue();
    gradiente.repaint();
    // aplicaColor always writes all nine values, not just the colour being edited.
    aplicaColor();
  }

  void jRadioButton4_actionPerformed(ActionEvent e) {
    gradiente.repaint();
    aplicaColor();
  }

  /**
   * A Polilinea receives three new Color objects. Any other element that exposes a colour array
   * through Comunicacion.colores gets the nine ints copied into it. For any other element, or
   * none, the method returns before the gradient flag and cambiado.
   */
  void aplicaColor() {
    Object ele = elemento();
    int[] c = Gradiente.color;
    if (ele instanceof Polilinea) {
      Polilinea pol = (Polilinea) ele;
      pol.lin = new Color(c[0], c[1], c[2]);
      pol.relle = new Color(c[3], c[4], c[5]);
      pol.gradien = new Color(c[6], c[7], c[8]);
    }
    else if (ele != null && Comunicacion.colores(ele) != null) System.arraycopy(c, 0, Comunicacion.colores(ele), 0, 9);
    else return;
    // The gradient on/off state is written together with every colour change, taken from
    // jRadioButton4.
    Comunicacion.ponCampo(ele, "gradiente", Boolean.valueOf(jRadioButton4.isSelected()));
    cambiado();
  }

  /** El diálogo Fuente aplica una fuente al texto seleccionado o la deja por defecto. */
  void jButton1_actionPerformed(ActionEvent e) {
    // The dialog is modal, so setVisible blocks until it closes.
    Fuente f = new Fuente(marco, "Fuente de texto", true, marco);
    f.setLocation(100, 0);
    f.setVisible(true);
  }

  void jButton8_actionPerformed(ActionEvent e) {
    marco.guardaComponente(marco.indCom);
  }

  /** Tecla D: el elemento seleccionado pasa a dibujarse, o deja de hacerlo, en el paso actual. */
  void pasoDibujo() {
    Object ele = elemento();
    if (ele == null) return;
    Grafico gra = grafico();
    // pasos holds one draw flag per step for this element. If the current step is beyond its
    // length, the key does nothing.
    boolean[] pasos = (boolean[]) Comunicacion.dameCampo(ele, "pasos");
    if (gra.pasoAct < pasos.length) {
      // Toggles the flag; for example, with pasoAct 3, pasos[3] goes from false to true.
      pasos[gra.pasoAct] = !pasos[gra.pasoAct];
      cambiado();
    }
  }

  /** Flechas: paso siguiente o anterior con vuelta al principio, o el primero o el último. */
  void siguientePaso(int incr, boolean primero, boolean ultimo) {
    Grafico gra = grafico();
    if (gra == null) return;
    // primero wins over ultimo when both are true.
    if (primero) gra.pasoAct = 0;
    else if (ultimo) gra.pasoAct = gra.pasos - 1;
    else {
      // Wraps at both ends. With 5 steps, +1 from step 4 gives 5, which goes back to 0; -1 from
      // step 0 gives -1, which goes to 4.
      gra.pasoAct += incr;
      if (gra.pasoAct < 0) gra.pasoAct = gra.pasos - 1;
      else if (gra.pasoAct >= gra.pasos) gra.pasoAct = 0;
    }
    gra.cambioprog = true;
    marco.simulacion.panelsim.repaint();
  }

  /**
   * jComboBox1: la transformación (elemento 14-16 del mismo Grafico) que mueve al elemento
   * seleccionado. jComboBox3: la transformación de otro componente a la que va unido el Grafico
   * entero (indComTrans, indEleTrans, guardada en marco.transf).
   */
  void asignaciones() {
    // Raised during the refill, so the combos' handlers do not write their first item as the
    // element's or the Grafico's choice.
    ajustando = true;
    jComboBox1.removeAllItems();
    jComboBox3.removeAllItems();
    opciones1.removeAllElements();
    opciones3.removeAllElements();
    Grafico gra = grafico();
    if (gra != null) {
      // jComboBox1 is filled only when the element has a non-null transformacion field; otherwise
      // it stays empty.
      Object actual = elemento() == null ? null : Comunicacion.dameCampo(elemento(), "transformacion");
      if (actual != null) {
        jComboBox1.addItem("ninguna");
        // opciones1 runs parallel to jComboBox1. Entry i holds the element index of combo item i,
        // and -1 stands for "ninguna".
        opciones1.addElement(Integer.valueOf(-1));
        for (int j = 0; j < gra.elementos.size(); j++) {
          // The selected element is never offered as its own transformation.
          if (j != indEle && gra.elementos.elementAt(j) instanceof Transformacion) {
            jComboBox1.addItem(gra.nombresEle.elementAt(j));
            opciones1.addElement(Integer.valueOf(j));
          }
        }
        // indexOf gives -1 when the stored transformation is not in the list, and max turns that
        // into 0, "ninguna". A stored 15 found at position 2 selects item 2.
        jComboBox1.setSelectedIndex(Math.max(0, opciones1.indexOf(actual)));
      }
      jComboBox3.addItem("ninguna");
      opciones3.addElement(new int[] {-1, -1});
      // Stays 0 ("ninguna") unless the Grafico's current link is found among the options.
      int sel = 0;
      for (int c = 0; c < marco.componentes.size(); c++) {
        // Only other Grafico components are searched; the edited one and non-Grafico types are
        // skipped.
        if (c == marco.indCom || ((Integer) marco.tiposCom.elementAt(c)).intValue() != 0) continue;
        Grafico otro = (Grafico) marco.componentes.elementAt(c);
        for (int j = 0; j < otro.elementos.size(); j++) {
          if (otro.elementos.elementAt(j) instanceof Transformacion) {
            // sel is taken before addElement, so it equals the index the matching item receives.
            if (gra.indComTrans == c && gra.indEleTrans == j) sel = opciones3.size();
            jComboBox3.addItem(marco.nombresCom.elementAt(c) + ": " + otro.nombresEle.elementAt(j));
            opciones3.addElement(new int[] {c, j});
          }
        }
      }
      jComboBox3.setSelectedIndex(sel);
    }
    ajustando = false;
  }

  void jComboBox1_actionPerformed(ActionEvent e) {
    int i = jComboBox1.getSelectedIndex();
    Object ele = elemento();
    if (ajustando || i < 0 || ele == null) return;
    // The Integer from opciones1, -1 or an element index, is stored as the element's
    // transformacion.
    if (Comunicacion.ponCampo(ele, "transformacion", opciones1.elementAt(i))) cambiado();
  }

  void jComboBox3_actionPerformed(ActionEvent e) {
    int i = jComboBox3.getSelectedIndex();
    Grafico gra = grafico();
    if (ajustando || i < 0 || gra == null) return;
    // Each option is {component, element}; {-1, -1} unlinks the Grafico.
    int[] t = (int[]) opciones3.elementAt(i);
    gra.indComTrans = t[0];
    gra.indEleTrans = t[1];
    // marco.transf guarda ternas (componente de la transformación, elemento, Grafico unido)
    for (int k = marco.transf.size() - 3; k > -1; k -= 3) {
      if (((Integer) marco.transf.elementAt(k + 2)).intValue() == marco.indCom) {
        // Removing three times at the same k deletes the whole triple, because each removal shifts
        // the next entry into position k.
        for (int n = 0; n < 3; n++) marco.transf.removeElementAt(k);
      }
    }
    // For "ninguna" the old triple is removed and none is added.
    if (t[0] > -1) {
      marco.transf.addElement(Integer.valueOf(t[0]));
      marco.transf.addElement(Integer.valueOf(t[1]));
      marco.transf.addElement(Integer.valueOf(marco.indCom));
    }
    gra.cambioprog = true;
    cambiado();
  }

  /** Muestra en (635,150) el trazo, continuo o a trazos, del elemento seleccionado. */
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    Object ele = elemento();
    // With no element, or no trazo field, the fallback dash array is chosen but not used, because
    // only a trazo equal to Boolean.TRUE enables dashes.
    Object trazo = ele == null ? null : Comunicacion.dameCampo(ele, "trazo");
    float[] t = trazo == null ? trazos : (float[]) Comunicacion.dameCampo(ele, "trazos");
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setColor(Color.black);
    // A null dash array draws a solid 2-pixel line; otherwise t sets the on and off lengths
    // starting at phase 0.
    g2.setStroke(new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, Boolean.TRUE.equals(trazo) ? t : null, 0f));
    // The sample spans x 637 to 787, to the right of the "Trazo:" label, which ends at x 635.
    g2.drawLine(637, 158, 787, 158);
    g2.dispose();
  }
}
