/*
 * A modal dialog for choosing a font family, size and style, with a live preview in a text field;
 * on accept it writes the choice into the shared Marco's editing state or into the selected text
 * element. The constructor copies the current family, style and size from marco.edicion before
 * jbInit builds the fixed layout, lists the system's font families and selects the current one.
 * The list, the size slider, the size field and the style slider each update one field and then
 * call cambiaFuente, which rebuilds the preview font only once a family is selected and setup has
 * finished. The accept button applies the result, repaints the simulation panel and disposes the
 * dialog.
 */
package bratezo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Fuente extends JDialog {
  JPanel panel1 = new JPanel();
  GraphicsEnvironment ge;
  Font font;
  String[] nombres;
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Stays false while jbInit runs, so change events fired by its own setValue and setSelectedIndex
   * calls neither overwrite estilo nor rebuild the preview.
   */
  boolean vale = false;
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JList jList1 = new JList();
  JSlider jSlider1 = new JSlider();
  JSlider jSlider2 = new JSlider();
  JButton jButton1 = new JButton();
  String fuente = "Arial";
  Marco marco1;
  /**
   * Position of the chosen family in nombres, or -1 while none is selected; at -1 the accept
   * button changes no font.
   */
  int indice = -1;
  int tamano = 10;
  /**
   * Font style 0 to 3, matching the vertical slider: Font.PLAIN 0 (labelled Normal, bottom) up to
   * BOLD plus ITALIC 3 (labelled Negrita y cursiva, top).
   */
  int estilo = Font.PLAIN;
  JTextField jTextField1 = new JTextField();
  JTextField jTextField2 = new JTextField();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JLabel jLabel8 = new JLabel();
  JRadioButton jRadioButton1 = new JRadioButton();
  JRadioButton jRadioButton2 = new JRadioButton();

  public Fuente(Frame frame, String title, boolean modal, Marco marco) {
    super(frame, title, modal);
    marco1 = marco;
    // These must be copied before jbInit, which reads them to select the list entry and set the
    // sliders.
    fuente = marco.edicion.fuente;
    estilo = marco.edicion.estilo;
    tamano = marco.edicion.tamano;
    // If jbInit throws, the trace is printed and the dialog is still created, possibly only partly
    // built.
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    panel1.setLayout(null);
    this.setResizable(false);
    this.setModal(true);
    this.setTitle("Fuentes de texto");
    panel1.setBackground(Color.orange);
    panel1.setBorder(BorderFactory.createRaisedBevelBorder());
    panel1.setPreferredSize(new Dimension(399, 289));
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("Lista de fuentes");
    jLabel1.setBounds(new Rectangle(19, 4, 187, 25));
    jScrollPane1.getViewport().setBackground(new Color(255, 122, 0));
    jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
    jScrollPane1.setBounds(new Rectangle(9, 27, 207, 268));
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setText("Tamaño");
    jLabel2.setBounds(new Rectangle(231, 7, 155, 20));
    jSlider1.setValue(10);
    // The slider's minimum stays 0, so its handler maps a value of 0 to size 1.
    jSlider1.setMaximum(200);
    jSlider1.setBackground(Color.orange);
    jSlider1.setBounds(new Rectangle(224, 30, 112, 28));
    jSlider1.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSlider1_stateChanged(e);
      }
    });
    jList1.setBackground(new Color(255, 234, 156));
    jList1.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        jList1_valueChanged(e);
      }
    });
    jButton1.setBackground(new Color(255, 122, 0));
    jButton1.setText("Aceptar");
    jButton1.setBounds(new Rectangle(226, 273, 164, 22));
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jTextField1.setBackground(new Color(255, 234, 156));
    jTextField1.setText("Escribe aquí.");
    jTextField1.setBounds(new Rectangle(227, 145, 162, 79));
    jTextField2.setBounds(new Rectangle(338, 30, 50, 25));
    // Fires when Enter is pressed in the size field.
    jTextField2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jTextField2_actionPerformed(e);
      }
    });
    jTextField2.setText(""+tamano);
    jTextField2.setBackground(new Color(255, 234, 156));
    // The listener is added before setValue(0) and setMaximum(3) below; because vale is still
    // false, those calls do not reset estilo to 0.
    jSlider2.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSlider2_stateChanged(e);
      }
    });
    jSlider2.setBounds(new Rectangle(243, 66, 30, 76));
    jSlider2.setOrientation(JSlider.VERTICAL);
    jSlider2.setValue(0);
    jSlider2.setMaximum(3);
    jSlider2.setBackground(Color.orange);
    jLabel5.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel5.setText("Negrita y cursiva");
    jLabel5.setBounds(new Rectangle(289, 62, 103, 22));
    jLabel6.setBounds(new Rectangle(289, 82, 99, 22));
    jLabel6.setText("Cursiva");
    jLabel6.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel7.setText("Negrita");
    jLabel7.setBounds(new Rectangle(289, 102, 99, 22));
    jLabel8.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel8.setText("Normal");
    jLabel8.setBounds(new Rectangle(290, 122, 103, 22));
    // While the simulation panel has an open text area, the first option applies the font from
    // that area's cursor instead of to the selected element.
    if(marco1.simulacion.panelsim.area==null) {
      jRadioButton1.setText("Aplicar a elemento/componente");
    }
    else {
      jRadioButton1.setText("Aplicar desde cursor");
    }
    jRadioButton1.setBackground(Color.orange);
    jRadioButton1.setBounds(new Rectangle(228, 229, 162, 17));
    jRadioButton2.setBounds(new Rectangle(228, 251, 162, 17));
    jRadioButton2.setBackground(Color.orange);
    jRadioButton2.setText("Fuente por defecto");
    this.getContentPane().add(panel1);
    panel1.add(jScrollPane1, null);
    panel1.add(jLabel1, null);
    panel1.add(jSlider1, null);
    panel1.add(jTextField2, null);
    panel1.add(jLabel2, null);
    panel1.add(jSlider2, null);
    panel1.add(jLabel6, null);
    panel1.add(jLabel7, null);
    panel1.add(jLabel8, null);
    panel1.add(jLabel5, null);
    panel1.add(jTextField1, null);
    panel1.add(jRadioButton1, null);
    panel1.add(jButton1, null);
    panel1.add(jRadioButton2, null);
    jScrollPane1.getViewport().add(jList1, null);
    ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    nombres = ge.getAvailableFontFamilyNames();
    jList1.setListData(nombres);
    // Linear search for the current family; if it is not installed, indice stays -1 and nothing is
    // selected until the user picks an entry.
    for(int i=0;i<nombres.length;i++) {
      if(fuente.equals(nombres[i])) {
        indice = i;
        jList1.setSelectedIndex(i);
        break;
      }
    }
    font = new Font(fuente,estilo,tamano);
    jTextField1.setFont(font);
    jTextField1.repaint();
    jList1.repaint();
    // This setValue can fire the size slider's listener, which copies the slider's value back into
    // tamano, so a size above 200 becomes 200 here.
    jSlider1.setValue(tamano);
    jSlider1.repaint();
    jTextField2.setText(""+tamano);
    jTextField2.repaint();
    jSlider2.setValue(estilo);
    jSlider2.repaint();
    // From here on the handlers update the preview.
    vale = true;
  }

  void jList1_valueChanged(ListSelectionEvent e) {
    // getSelectedIndex gives -1 when the selection is cleared, and cambiaFuente then does nothing.
    indice = jList1.getSelectedIndex();
    cambiaFuente();
  }

  void jSlider1_stateChanged(ChangeEvent e) {
    tamano = jSlider1.getValue();
    if(tamano==0)
      tamano = 1;
    // Setting the text programmatically fires no action event, so the field does not feed back
    // into the slider.
    jTextField2.setText(""+tamano);
    cambiaFuente();
  }

  void jTextField2_actionPerformed(ActionEvent e) {
    // Empty or non-digit text gives 0, which becomes 1; more than three characters give 100.
    tamano = obtener_numero(jTextField2.getText());
    if(tamano==0)
      tamano = 1;
    // When the slider's value actually changes, its listener overwrites tamano with the clamped
    // value: typing 500 sets the slider to 200, the listener sets tamano to 200 and the field to
    // "200", and the preview uses 200.
    jSlider1.setValue(tamano);
    cambiaFuente();
  }

  /**
   * Reads a decimal string digit by digit. For example, "25" gives 5*1 + 2*10 = 25. Any string
   * longer than three characters yields 100, and an empty string or one with a character that is
   * no digit yields 0.
   */
  int obtener_numero(String cadena) {
    int retorno = 0;
    int lon = cadena.length();
    if(lon>3)
      retorno = 100;
    else if(lon>0) {
      byte[] ent = cadena.getBytes();
      // j is the place value of position i, growing tenfold as the loop moves left.
      for(int i=lon-1, j=1;i>-1;i--, j*=10) {
        // a character that is no digit makes the whole size 0
        if(ent[i]<'0' || ent[i]>'9') return 0;
        // Subtracting 48, the code of '0', turns the byte into its digit value.
        retorno += j*(ent[i]-48);
      }
    }
    return retorno;
  }

  void jButton1_actionPerformed(ActionEvent e) {
    // Without a selected family only the repaint and dispose below run.
    if(indice>-1) {
      String fuen = "Fuente de texto: ";
      // Stays -1 unless an element's font is read below; then the label falls back to the default
      // font state.
      int est = -1;
      // The second option stores the choice as the default family, style and size in
      // marco.edicion.
      if(jRadioButton2.isSelected()) {
        marco1.edicion.fuente = nombres[indice];
        marco1.edicion.estilo = estilo;
        marco1.edicion.tamano = tamano;
      }
      // An element is changed only when the selected component has type 0, which is read as a
      // Grafico, and one of its elements is selected.
      if(marco1.indCom>-1) {
        int tipo = ((Integer)marco1.tiposCom.elementAt(marco1.indCom)).intValue();
        if(tipo==0) {
          if(marco1.edicion.indEle>-1) {
            Grafico grafico = (Grafico)marco1.componentes.elementAt(marco1.indCom);
            int tipoE = ((Integer)grafico.tiposEle.elementAt(marco1.edicion.indEle)).intValue();
            // Types 10 and 11 are read as Texto; with the first option selected the element gets
            // the current preview font, otherwise its existing font is only reported.
            if(tipoE==10 || tipoE==11) {
              Texto tex = (Texto)grafico.elementos.elementAt(marco1.edicion.indEle);
              if(jRadioButton1.isSelected())
                tex.fuente = font;
              est = tex.fuente.getStyle();
              fuen = fuen+tex.fuente.getName()+" tamaño "+tex.fuente.getSize()+" estilo ";
              grafico.guardado = false;
              marco1.guardado = false;
            }
            else if(tipoE==13) {
              AreaTex com = (AreaTex)grafico.elementos.elementAt(marco1.edicion.indEle);
              // With no open text area the AreaTex element is handled like Texto; otherwise only
              // the family name is passed to the area, so size and style are not applied and est
              // stays -1.
              if(marco1.simulacion.panelsim.area==null) {
                if(jRadioButton1.isSelected())
                  com.fuente = font;
                est = com.fuente.getStyle();
                fuen = fuen+com.fuente.getName()+" tamaño "+com.fuente.getSize()+" estilo ";
              }
              else
                marco1.simulacion.panelsim.area.parteSegmento('f',"f"+font.getName()+".");
              // Both the group and the Marco are marked unsaved, even when the font itself was
              // left unchanged.
              grafico.guardado = false;
              marco1.guardado = false;
            }
          }
        }
      }
      if(est==-1) {
        est = marco1.edicion.estilo;
        fuen = fuen+marco1.edicion.fuente+" tamaño "+marco1.edicion.tamano+" estilo ";
      }
      // Builds a label such as "Fuente de texto: Arial tamaño 12 estilo negrita" for
      // marco.edicion.jLabel7.
      if(est==Font.PLAIN)
        fuen = fuen+"normal";
      else if(est==Font.BOLD)
        fuen = fuen+"negrita";
      else if(est==Font.ITALIC)
        fuen = fuen+"cursiva";
      else if(est==(Font.BOLD+Font.ITALIC))
        fuen = fuen+"negrita y cursiva";
      marco1.edicion.jLabel7.setText(fuen);
    }
    marco1.simulacion.panelsim.repaint();
    dispose();
  }

  void jSlider2_stateChanged(ChangeEvent e) {
    if(vale) {
      estilo = jSlider2.getValue();
      cambiaFuente();
    }
  }

  void cambiaFuente() {
    // Needs both a selected family and finished setup; size and style come from the fields the
    // handlers keep current.
    if(indice>-1 && vale) {
      font = new Font(nombres[indice],estilo,tamano);
      jTextField1.setFont(font);
    }
  }
}
