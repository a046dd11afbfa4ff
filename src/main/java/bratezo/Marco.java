/*
 * Builds and drives the main editor window: a tabbed frame whose first tab holds three clickable
 * lists for application, component and miscellaneous actions, and whose other tabs host the
 * editing controls, the programming area with its sequence toolbar, and the presentation panel.
 * Loaded components live in three parallel vectors of objects, type codes and names, and indCom
 * picks one of them. Selecting an element pushes its colour, transparency, thickness and font into
 * edicion. Most actions first stop a running simulation and check terminado(), then open dialogs
 * and hand the work to loader or saver objects. No method of the class assigns simulacion, so it
 * must be set before any handler or save path runs.
 */
package bratezo;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;

public class Marco extends JFrame {
	/**
	 * Parallel with nombresCom and tiposCom: every addition in this class appends to all three, so
	 * one index names the same component in each. Type code 0 marks a Grafico and 1 a Pagina, as
	 * the casts below rely on.
	 */
	Vector componentes = new Vector();
	Vector nombresCom = new Vector();
	Vector tiposCom = new Vector();
	Simulacion simulacion;
	Inicio inicio;
	/**
	 * Application-level saved flag; opening a component, starting a sequence or deleting a
	 * subroutine clears it, and guardaApli only prompts when it is false.
	 */
	boolean guardado = true;
	/**
	 * Chooses which drawer gets an offscreen image when a page with its own background is opened:
	 * Con2D when true, Sin2D when false. The last entry of the miscellaneous list toggles it.
	 */
	boolean jdk13 = true;
	/**
	 * Index of the selected component in the three vectors, or -1 when none is selected; while it
	 * is -1, marcaElemento only resets edicion.indEle.
	 */
	int indCom = -1;
	/**
	 * Last tab index other than 0; each list handler ends by reselecting this tab, so a click on
	 * the file tab's lists sends the view back to the tab in use.
	 */
	int carpeta = 1;
	String nombreapli = "", rutaaplicacion = "";
	Vector transf = new Vector(3,3);
	/**
	 * Entry positions are the indices jList1_mousePressed switches on, from 0 for a new
	 * application through 6 for exit.
	 */
	String[] aplicacion = {"Nueva aplicación","Abrir aplicación","Guardar aplicación","Crear nuevo directorio","Generar Applet (html)","Generar componente","SALIR"};
	/**
	 * Entry positions are the indices jList2_mousePressed switches on, 0 to 3.
	 */
	String[] component = {"Crear nuevo componente","Abrir componente","Guardar el seleccionado","Guardar todos"};
	/**
	 * Entry positions are the indices jList3_mousePressed switches on, 0 to 4; entry 4 is
	 * rewritten each time the simulation mode is toggled.
	 */
	String[] varios = {"Configurar impresión simulación","Ver o no ver área de impresión","Imprimir simulación","Ver programa completo","Simulación con JDK 1.0"};
	
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JList jList2 = new JList();
	JLabel jLabel2 = new JLabel();
	JPanel jPanel4 = new JPanel();
	JList jList1 = new JList();
	BorderLayout borderLayout2 = new BorderLayout();
	JLabel jLabel1 = new JLabel();
	JPanel jPanel5 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JList jList3 = new JList();
	JLabel jLabel3 = new JLabel();
	BorderLayout borderLayout4 = new BorderLayout();
	BorderLayout borderLayout5 = new BorderLayout();
	JPanel jPanel7 = new JPanel();
	BorderLayout borderLayout6 = new BorderLayout();
	Edicion edicion;
	Programa programa;
	Presenta presenta;
	
	JPanel jPanel8 = new JPanel();
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();
	JButton jButton3 = new JButton();
	JComboBox jComboBox1 = new JComboBox();
	JButton jButton4 = new JButton();
	JSlider jSlider1 = new JSlider();
	JButton jButton5 = new JButton();
	Ejecutar eje = null;
	Vector programas = new Vector(1,1);
	JButton jButton6 = new JButton();
	
	ProgramaCompleto pc = null;
	Vector recupera = null;
	JTextField jTextField1 = new JTextField();
	JLabel jLabel4 = new JLabel();

  /**
   * Builds no window content and leaves presenta, edicion and programa null.
   */
  public Marco() {
  }
  public Marco(Inicio inicio) {
  	// presenta must exist before jbInit, which adds it as the fourth tab and calls its arranca
  	// method at the end.
  	presenta = new Presenta(this);
    this.inicio = inicio;
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch(Exception e) {
      // A failure during setup is only printed, so the frame can be left partly built.
      e.printStackTrace();
    }

  }

  //Component initialization
  private void jbInit() throws Exception  {
    // Closing the window does nothing by default; processWindowEvent catches the closing event and
    // runs salir, which can ask to save before the process ends.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    this.setSize(new Dimension(800, 300));
    this.setTitle("BrateZo");
        
    jPanel1.setLayout(borderLayout1);
    jPanel2.setLayout(borderLayout5);
    jPanel3.setBackground(Color.darkGray);
    jPanel3.setPreferredSize(new Dimension(200, 0));
    jPanel3.setLayout(borderLayout4);
    jLabel2.setText("Componentes");
    jLabel2.setForeground(Color.white);
    jLabel2.setBorder(BorderFactory.createEtchedBorder());
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jPanel4.setBackground(Color.blue);
    jPanel4.setPreferredSize(new Dimension(230, 10));
    jPanel4.setLayout(borderLayout2);
    jLabel1.setForeground(Color.white);
    jLabel1.setBorder(BorderFactory.createEtchedBorder());
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("Aplicación");
    jPanel5.setBackground(Color.blue);
    jPanel5.setPreferredSize(new Dimension(230, 10));
    jPanel5.setLayout(borderLayout3);
    jLabel3.setForeground(Color.white);
    jLabel3.setBorder(BorderFactory.createEtchedBorder());
    jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel3.setText("Varios");
    jList1.setBackground(new Color(190, 190, 255));
    jList1.setBorder(BorderFactory.createEtchedBorder());
    jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jList1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        jList1_mousePressed(e);
      }
    });
    jList3.setBackground(new Color(190, 190, 255));
    jList3.setBorder(BorderFactory.createEtchedBorder());
    jList3.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jList3.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        jList3_mousePressed(e);
      }
    });
    jList2.setBackground(Color.lightGray);
    jList2.setBorder(BorderFactory.createEtchedBorder());
    jList2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jList2.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        jList2_mousePressed(e);
      }
    });
    jPanel7.setLayout(borderLayout6);
    // The listener is attached before any tab is added, so the selections made during setup,
    // including the final one, already update carpeta.
    jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jTabbedPane1_stateChanged(e);
      }
    });
    jPanel8.setPreferredSize(new Dimension(10, 30));
    // With a null layout each toolbar control sits at its setBounds rectangle, so left to right
    // they read Iniciar, Anterior, Siguiente, Nº rep., the label, the size field, the block combo,
    // Editar, Borrar and the slider, whatever the order they are added in.
    jPanel8.setLayout(null);
    jButton1.setRequestFocusEnabled(false);
    jButton1.setMargin(new Insets(2, 2, 2, 2));
    jButton1.setText("Iniciar secuenc.");
    jButton1.setBounds(new Rectangle(3, 5, 96, 22));
    jButton1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        jButton1_mouseReleased(e);
      }
    });
    jButton2.setBounds(new Rectangle(100, 5, 53, 22));
    jButton2.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        jButton2_mouseReleased(e);
      }
    });
    jButton2.setText("Anterior");
    // Anterior and Siguiente start disabled; their handlers also test isEnabled, so a release on a
    // disabled button does nothing.
    jButton2.setEnabled(false);
    jButton2.setRequestFocusEnabled(false);
    jButton2.setMargin(new Insets(2, 2, 2, 2));
    jButton3.setEnabled(false);
    jButton3.setRequestFocusEnabled(false);
    jButton3.setMargin(new Insets(2, 2, 2, 2));
    jButton3.setText("Siguiente");
    jButton3.setBounds(new Rectangle(154, 5, 62, 22));
    jButton3.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        jButton3_mouseReleased(e);
      }
    });
    jComboBox1.setBounds(new Rectangle(308, 5, 201, 22));
    jComboBox1.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        jComboBox1_itemStateChanged(e);
      }
    });
    jButton4.setRequestFocusEnabled(false);
    jButton4.setMargin(new Insets(2, 2, 2, 2));
    jButton4.setText("Editar");
    jButton4.setBounds(new Rectangle(509, 5, 43, 22));
    jButton4.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        jButton4_mouseReleased(e);
      }
    });
    jSlider1.setBounds(new Rectangle(598, 3, 192, 26));
    jSlider1.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSlider1_stateChanged(e);
      }
    });
    jButton5.setRequestFocusEnabled(false);
    jButton5.setMargin(new Insets(2, 2, 2, 2));
    jButton5.setText("Borrar");
    jButton5.setBounds(new Rectangle(554, 5, 44, 22));
    jButton5.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        jButton5_mouseReleased(e);
      }
    });
    jButton6.setMargin(new Insets(2, 2, 2, 2));
    jButton6.setText("Nº rep.");
    jButton6.setBounds(new Rectangle(217, 5, 48, 22));
    jButton6.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        jButton6_mouseReleased(e);
      }
    });
    // Starting text size; pressing Enter in the field applies the value, clamped to 8..16, to
    // programa.
    jTextField1.setText("10");
    jTextField1.setBounds(new Rectangle(281, 5, 25, 22));
    jTextField1.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        jTextField1_keyPressed(e);
      }
    });
    jLabel4.setFont(new Font("Arial", 0, 12));
    jLabel4.setText("A\u2195");
    jLabel4.setBounds(new Rectangle(266, 5, 15, 22));
    getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
    // Tab indices follow the order of these add calls: 0 Archivo, 1 editing controls, 2
    // programming environment, 3 presentation; carpeta and jTabbedPane1_stateChanged depend on
    // that order.
    jTabbedPane1.add(jPanel1,  "Archivo");
    jPanel1.add(jPanel3,  BorderLayout.CENTER);
    jPanel3.add(jList2, BorderLayout.CENTER);
    jPanel3.add(jLabel2,  BorderLayout.NORTH);
    jPanel1.add(jPanel4,  BorderLayout.WEST);
    jPanel4.add(jList1, BorderLayout.CENTER);
    jPanel4.add(jLabel1,  BorderLayout.NORTH);
    jPanel1.add(jPanel5,  BorderLayout.EAST);
    jPanel5.add(jList3, BorderLayout.CENTER);
    jPanel5.add(jLabel3,  BorderLayout.NORTH);
    jTabbedPane1.add(jPanel2,   "Controles edición");
    jTabbedPane1.add(jPanel7,   "Entorno de programación");
    jPanel7.add(jPanel8, BorderLayout.NORTH);
    jPanel8.add(jButton5, null);
    // Borrar starts disabled and is only enabled by jComboBox1_itemStateChanged when a subroutine
    // item is chosen.
    jButton5.setEnabled(false);
    jPanel8.add(jSlider1, null);
    jPanel8.add(jButton1, null);
    jPanel8.add(jTextField1, null);
    jPanel8.add(jComboBox1, null);
    jPanel8.add(jButton4, null);
    jPanel8.add(jButton2, null);
    jPanel8.add(jButton3, null);
    jPanel8.add(jButton6, null);
    jPanel8.add(jLabel4, null);
    
    programa = new Programa(this);
    programa.setBackground(Color.white);
  	jPanel7.add(programa,   BorderLayout.CENTER);
        
    jList2.setListData(component);
    jList1.setListData(aplicacion);
    jList3.setListData(varios);

    edicion = new Edicion(this);      
  	jPanel2.add(edicion, BorderLayout.CENTER);
    jTabbedPane1.add(presenta,  "Presentación");
    jList1.setCursor(new Cursor(Cursor.HAND_CURSOR));
    jList2.setCursor(new Cursor(Cursor.HAND_CURSOR));
    jList3.setCursor(new Cursor(Cursor.HAND_CURSOR));
    // Opens on the presentation tab; since the change listener is already attached, carpeta
    // becomes 3 as well.
    jTabbedPane1.setSelectedIndex(3);
  	// None of these three items starts with "subrutina", so choosing one keeps Borrar disabled.
  	jComboBox1.addItem("Bloque de ejecución única");
  	jComboBox1.addItem("Bloque de ejecución permanente");
  	jComboBox1.addItem("Bloque de ejecución por llamada");
  	
  	// Runs last, after every tab and list exists.
  	presenta.arranca();
  }
  
  /**
   * Gate used before saving or changing components: returns the panel's terminado flag, and when
   * it is false also shows an error dialog asking for the FIN option, so callers need not report
   * it themselves.
   */
  boolean terminado() {
    if (simulacion.panelsim.terminado) return true;
    else {
    	informa("Mensaje de error.","Elemento seleccionado no terminado, pulse opción FIN.");
    	return false;
    }
  }
  
  /**
   * Shows a message dialog with the given title and text at a fixed size and position.
   */
  public void informa(String titulo,String texto) {
  	Dialogo2 muestra = new Dialogo2(this,titulo,true,texto);
	  muestra.setSize(694,150);
	  muestra.setLocation(40,200);
	  muestra.setVisible(true);
  }
  /**
   * Shows element indice of the selected component in edicion. For a Grafico with an index below
   * its element count, the element's type code picks the cast and which colour, transparency,
   * thickness and font text are shown; an index at or beyond the count sets indEle to -1 instead.
   * A component of any other type clears edicion's first and third combos.
   */
  void marcaElemento(int indice) {
  	if (indCom > -1) {
  		String nombre = null, fuente = "Fuente de texto: ";
  		// est stays -1 unless a text, text area or image element sets it, and then no style word
  		// is appended: for a rectangle the font label reads just "Fuente de texto: ".
  		int tip = ((Integer)tiposCom.elementAt(indCom)).intValue(), est = -1;
  		if (tip == 0) {
  	  	Grafico grafico = (Grafico)componentes.elementAt(indCom);
  	  	// The size check comes before the -1 check, so indice -1 passes it, sets indEle to -1 and
  	  	// leaves nombre null.
  	  	if (grafico.nombresEle.size() > indice) {
  				edicion.indEle = indice;
  				if (indice > -1) {
  					nombre = ((String)grafico.nombresEle.elementAt(indice)).toString();
 						int tipo = ((Integer)grafico.tiposEle.elementAt(indice)).intValue();
 						// Type codes: below 6 Rectangular, 6 a sound element with no colour, 7 to
 						// 9 Polilinea, 10 and 11 Texto, 12 Imag, 13 AreaTex, and 14 to 16 fixed
 						// default colours; codes of 17 and above change nothing here.
 						if (tipo < 6) {
 							Rectangular rect = (Rectangular)grafico.elementos.elementAt(indice);
   						edicion.actualizaColor(rect.color,rect.gradiente);
   						edicion.transparencia(rect.alpha);
   						edicion.jTextField6.setText("" + rect.grosor);
 						}
 						else if (tipo == 6) {
 							edicion.jTextField6.setText("");
 						}
 						else if (tipo < 10) {
 							Polilinea pol = (Polilinea)grafico.elementos.elementAt(indice);
 							// The nine values are the line colour's RGB, then the fill's RGB, then
 							// the gradient's RGB.
 							int[] color = {pol.lin.getRed(),pol.lin.getGreen(),pol.lin.getBlue(),pol.relle.getRed(),pol.relle.getGreen(),pol.relle.getBlue(),pol.gradien.getRed(),pol.gradien.getGreen(),pol.gradien.getBlue()};
   						edicion.actualizaColor(color,pol.gradiente);
   						edicion.transparencia(pol.alpha);
   						edicion.jTextField6.setText("" + pol.grosor);
 						}
 						else if (tipo < 12) {
 							Texto tex = (Texto)grafico.elementos.elementAt(indice);
   						est = tex.fuente.getStyle();
   						fuente = fuente + tex.fuente.getName() + " tamaño " + tex.fuente.getSize() + " estilo ";
   						edicion.actualizaColor(tex.color,tex.gradiente);
   						edicion.transparencia(tex.alpha);
   						edicion.jTextField6.setText("" + tex.grosor);
 						}
 						else if (tipo == 13) {
 							AreaTex com = (AreaTex)grafico.elementos.elementAt(indice);
   						est = com.fuente.getStyle();
   						fuente = fuente + com.fuente.getName() + " tamaño " + com.fuente.getSize() + " estilo ";
   						edicion.actualizaColor(com.color,false);
   						edicion.jTextField6.setText("");
 						}
 						else if (tipo == 12) {
 							Imag img = (Imag)grafico.elementos.elementAt(indice);
   						// An image has no font of its own, so the label shows edicion's current
   						// font, size and style.
   						fuente = fuente + edicion.fuente + " tamaño " + edicion.tamano + " estilo ";
   						est = edicion.estilo;
   						edicion.transparencia(img.alpha);
   						edicion.jTextField6.setText("");
 						}
 						else if (tipo < 17) {
   						// These elements get a fixed colour array, no gradient and full opacity
   						// 1.0.
   						edicion.actualizaColor(new int[]{0,0,0,0,156,156,0,0,0},false);
   						edicion.transparencia(1.0F);
   						edicion.jTextField6.setText("");
 						}
  	  		}
  			}
  			else edicion.indEle = -1;
  		}
  		else {
  			edicion.indEle = -1;
  			edicion.jComboBox1.removeAllItems();
  			edicion.jComboBox3.removeAllItems();
  		}
  		// Only a real element selection numbers the label and repaints the simulation panel.
  		if (nombre != null) {
   			edicion.jLabel13.setText("Nº elemento: " + indice);
   			simulacion.panelsim.repaint();
  		}
  		else edicion.jLabel13.setText("Nº elemento:");
  		// An indEle of -1 clears the combo's selection.
  		edicion.jComboBox2.setSelectedIndex(edicion.indEle);
  		edicion.jComboBox2.repaint();
      // Font style bits: PLAIN is 0, BOLD 1, ITALIC 2 and bold italic their sum 3; an est of -1
      // matches none of them.
      if (est == Font.PLAIN) fuente = fuente + "normal";
      else if (est == Font.BOLD) fuente = fuente + "negrita";
      else if (est == Font.ITALIC) fuente = fuente + "cursiva";
      else if (est == (Font.BOLD+Font.ITALIC)) fuente = fuente + "negrita y cursiva";
      edicion.jLabel7.setText(fuente);
      edicion.asignaciones();
      edicion.repaint();
  	}
  	else {
   		edicion.indEle = -1;
  	}
  }

  /**
   * Asks a yes or no question with the dialog's text field hidden and its buttons relabelled SI
   * and NO. It returns false only when devuelve gives back the "cancelado" literal itself; any
   * other result counts as yes.
   */
  boolean si_no(String titulo, String mensaje) {
  	boolean bol = false;
  	Dialogo1 confirma = new Dialogo1(this,titulo,true,mensaje);
  	confirma.getPreferredSize();
  	confirma.setLocation(200,0);
  	confirma.jTextField1.setVisible(false);
  	confirma.jButton1.setText("SI");
  	confirma.jButton2.setText("NO");
	  confirma.setVisible(true);
	  String texto = confirma.devuelve();
	  if (texto != "cancelado") bol = true;
	  return bol;
  }
  
  /**
   * Resizes the step array of every element in gra to gra.pasos, using the same type-code ranges
   * as marcaElemento, with 6 read as Sonido and 14 to 16 as Transformacion; elements whose code is
   * 17 or more are left as they are.
   */
  void pasosEle(Grafico gra) {
    for (int i=0;i<gra.elementos.size();i++) {
	  	int tip = ((Integer)gra.tiposEle.elementAt(i)).intValue();
	  	if (tip < 6) ((Rectangular)gra.elementos.elementAt(i)).pasos = damePasos(((Rectangular)gra.elementos.elementAt(i)).pasos,gra);
	  	else if (tip == 6) ((Sonido)gra.elementos.elementAt(i)).pasos = damePasos(((Sonido)gra.elementos.elementAt(i)).pasos,gra);
	  	else if (tip < 10) ((Polilinea)gra.elementos.elementAt(i)).pasos = damePasos(((Polilinea)gra.elementos.elementAt(i)).pasos,gra);
	  	else if (tip < 12) ((Texto)gra.elementos.elementAt(i)).pasos = damePasos(((Texto)gra.elementos.elementAt(i)).pasos,gra);
	  	else if (tip == 12) ((Imag)gra.elementos.elementAt(i)).pasos = damePasos(((Imag)gra.elementos.elementAt(i)).pasos,gra);
	  	else if (tip == 13) ((AreaTex)gra.elementos.elementAt(i)).pasos = damePasos(((AreaTex)gra.elementos.elementAt(i)).pasos,gra);
	  	else if (tip < 17) ((Transformacion)gra.elementos.elementAt(i)).pasos = damePasos((((Transformacion)gra.elementos.elementAt(i)).pasos),gra);
	  }
  }
	/**
	 * Builds a new array of length gra.pasos, copying the old entries and filling the rest with
	 * false, so growing keeps existing steps and shrinking drops the last ones. Example:
	 * {true,false,true} with gra.pasos 5 gives {true,false,true,false,false}, and with 2 gives
	 * {true,false}.
	 */
	boolean[] damePasos(boolean[] viejos, Grafico gra) {
	  boolean[] pas = new boolean[gra.pasos];
	  for (int i=0;i<gra.pasos;i++) {
	    if (i < viejos.length) pas[i] = viejos[i];
	    else pas[i] = false;
	  }
	  return pas;
	}
  void guardaComponente(int nCom) {
  	if (terminado() && nCom > -1) {
  		if (((Integer)tiposCom.elementAt(nCom)).intValue() == 0) {
    		if (simulacion.ejecutando) programa.jButton2_mouseReleased(null);
  			GuardaGrafico gGra = new GuardaGrafico((Grafico)componentes.elementAt(nCom),null);
  			if (!gGra.guarda(this)) informa("Mensaje de error.",gGra.error);
      	else ((Grafico)componentes.elementAt(nCom)).guardado = true;
  		}
  		else informa("Guardar componente.","El componente seleccionado no admite cambios y tampoco se guarda.");
 		}
  }
  /**
   * Overriden so we can exit when window is closed
   */
  protected void processWindowEvent(WindowEvent e) {
    // super runs before salir, because salir ends in System.exit and never returns.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      salir();
    }
  }
  /**
   * Exit order: stop a running simulation, offer to save each unsaved graphic, then the
   * application, let simulacion close its side, and end the JVM. Answering no to every prompt
   * still reaches System.exit, so the exit cannot be cancelled here.
   */
  void salir() {
		if (simulacion.ejecutando) programa.jButton2_mouseReleased(null);
		guardaComp();
		guardaApli();
  	simulacion.salir();
  	System.exit(0);
  }
  
  /**
   * A yes saves in normal mode, with comoPagina false.
   */
  void guardaApli() {
  	if (!guardado) {
  		if (si_no("La aplicación no ha sido guardada.","¿guardar?")) {
  			guardaAplicacion(false);
  		}
  	}
  }
  
  /**
   * Walks every component and asks by name about each unsaved Grafico; pages are never offered.
   */
  void guardaComp() {
  	for (int i=0;i<componentes.size();i++) {
  		int tipo = ((Integer)tiposCom.elementAt(i)).intValue();
  		String nombre = "";
  		if (tipo == 0 && (!((Grafico)componentes.elementAt(i)).guardado)) {
  			nombre = ((Grafico)componentes.elementAt(i)).nombre;
    		if (si_no("Componente " +nombre+ " no guardado." ,"¿guardar?")) guardaComponente(i);
  		}
  	}
  }
  
  /**
   * Saves the whole application through GuardaAplicacion, passing comoPagina on: "Generar
   * componente" calls it with true, the save entry with false. Nothing is saved when the element
   * is unfinished or no application name is set, and guardado turns true only on success. The
   * cursor reset at the end runs in every case, undoing the wait cursor jList1 sets before calling
   * here.
   */
  void guardaAplicacion(boolean comoPagina) {
  	if (terminado() && nombreapli.length() > 0) {
  		if (simulacion.ejecutando) programa.jButton2_mouseReleased(null);
  		GuardaAplicacion gApli = new GuardaAplicacion(this);
    	if (gApli.guarda(comoPagina)) guardado = true;
    	else informa("Mensaje de error.",gApli.error);
  	}
    jList1.setCursor(new Cursor(Cursor.HAND_CURSOR));
  }
  
  void nuevaAplicacion() {
    new File(".");
    String sep = File.separator;
    CargaArchivos nombre = new CargaArchivos(this,"Escriba nombre aplicación (sin extensión)",true,"Proyectos",true,"."+sep+"Proyectos",false);
    nombre.ajusta(400,310);
    nombre.jButton1.setText("Aceptar");
    nombre.dir = true;
    nombre.setVisible(true);
  	// The sentinel "operacion_cancelada" marks every way of giving up: no directory returned, a
  	// file picked instead of a directory, or an empty typed name.
  	String nuevo = "operacion_cancelada", devuelve = nombre.devuelve;
    if ((devuelve == null) || (devuelve.length() == 0)) {}
    else {
      if (!nombre.dir) informa("Mensaje de error.","Ha seleccionado un archivo, debe seleccionar el directorio donde se guardará la aplicación.");
      else {
      	nuevo = nombre.jTextField1.getText();
      	if (nuevo.length() == 0) nuevo = "operacion_cancelada";
      }
    }
    if (nuevo != "operacion_cancelada") {
    	// Text from the first dot on must be exactly ".apl" and is stripped: "demo.apl" gives
    	// "demo", while "demo.txt" or "a.b.apl", whose extension reads ".b.apl", is refused. A
    	// name starting with a dot has pun 0 and is kept whole.
    	int pun = nuevo.indexOf('.');
    	if (pun > 0) {
    		String ext = nuevo.substring(pun,nuevo.length());
    		if (ext.equals(".apl")) nuevo = nuevo.substring(0,pun);
    		else {
    			nuevo = "operacion_cancelada";
    			informa("Mensaje de error.","La extensión para aplicaciones es .apl, ha escrito una diferente.");
    		}
    	}
    	if (nuevo != "operacion_cancelada") {
	      // The application gets a subfolder named after it holding a file of the same name:
	      // choosing ./Proyectos and typing demo gives ./Proyectos/demo/demo.apl with the platform
	      // separator. An existing folder is reused; only a failed mkdir is reported.
	      File subdir = new File(devuelve + sep +nuevo);
	      if (!subdir.exists() && !subdir.mkdir()) informa("Mensaje de error.","No se ha podido crear directorio " + devuelve + sep + nuevo);
	      else {
	      rutaaplicacion = devuelve + sep + nuevo + sep + nuevo + ".apl";
	    	nombreapli = ""+nuevo;
	    	this.setTitle(""+rutaaplicacion);
	    	programa.jButton1.setEnabled(true);
	      }
      }
    }
  }
  
  /**
   * Opens an application file: only a non-directory path whose last four characters are ".apl" is
   * taken, and any other choice is ignored without a message. The name is the text between the
   * last separator and the extension, so ".../demo/demo.apl" gives "demo". Path and name are set
   * before AbreAplicacion runs and cleared again if it fails.
   */
  void abreAplicacion() {
    CargaArchivos nombre = new CargaArchivos(this,"Abrir aplicación (extensión apl)",true,"Proyectos",false,"nulo",false);
    nombre.ajusta(400,310);
	  nombre.setVisible(true);
    String compon = nombre.devuelve;
    if ((compon != null) && (compon.length() != 0)) {
      if (!nombre.dir) {
      	if (compon.length() > 3) {
      		String exten = compon.substring(compon.length()-4,compon.length());
      		if (exten.equals(".apl")) { 
        		rutaaplicacion=""+compon;
	        	new File(".");
	        	String sep = File.separator;
	        	int barra = compon.lastIndexOf(sep) +1;
	        	nombreapli = (compon.substring(barra,compon.length()-4));
		    		AbreAplicacion aApli = new AbreAplicacion(this,compon);
		    		if (!aApli.abre()) {
	      			rutaaplicacion = "";
	      			nombreapli = "";
		    		}
		    		programa.jButton1.setEnabled(true);
      		}
      	}
      }
		}
  }

  /**
   * Runs the clicked application entry, ignoring clicks while the simulation panel shows its list.
   * With an application already open, new and open first offer to save components and the
   * application, then set the matching flag on inicio and call inicio.nuevo; without one they go
   * straight to nuevaAplicacion or abreAplicacion.
   */
  void jList1_mousePressed(MouseEvent e) {
  	if (!haylista()) {
    	int pulsado = jList1.getSelectedIndex();
      if (pulsado == 0) {
      	if (nombreapli.length() > 0) {
       		guardaComp();
       		guardaApli();
        	inicio.hayqueabrir = true;
        	inicio.nuevo();
      	}
      	else nuevaAplicacion();
      	inicio.simulacion.panelsim.herr.etiqueta();
      }
      if (pulsado == 1) {
      	if (nombreapli.length() > 0) {
	      	guardaComp();
	      	guardaApli();
	      	inicio.abreapli = true;
	      	inicio.nuevo();
				}
  	  	else abreAplicacion();
      	inicio.simulacion.panelsim.herr.etiqueta();
      }
      if (pulsado == 2) {
      	// guardaAplicacion puts the hand cursor back when it finishes.
      	jList1.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      	guardaAplicacion(false);
      }
      // Uses the same dialog and cancel sentinel as a new application; an existing directory only
      // shows a notice, and a failed mkdir is reported through the catch.
      if (pulsado == 3) {
        new File(".");
        String sep = File.separator;
        CargaArchivos prog = new CargaArchivos(this,"Seleccione direct. y escriba nombre subdirectorio a crear",true,"Proyectos",true,"."+sep+"Proyectos",false);
        prog.ajusta(400,310);
        prog.jButton1.setText("Aceptar");
        prog.dir = true;
        prog.setVisible(true);
        String nuevo = "operacion_cancelada", devuelve = prog.devuelve;
        if ((devuelve == null) || (devuelve.length() == 0)) {}
        else {
          if (!prog.dir) informa("Mensaje de error.","Ha seleccionado un archivo, debe seleccionar un directorio donde crear subdirectorio.");
          else {
          	nuevo = prog.jTextField1.getText();
          	if (nuevo.length() == 0) nuevo = "operacion_cancelada";
          }
        }
        if (nuevo != "operacion_cancelada") {
          try {
            File dir = new File(devuelve + sep + nuevo);
            // a directory that could not be made is told as by the catch below
            if (!dir.exists()) { if (!dir.mkdir()) throw new Exception(); }
            else informa("Crear subdirectorio.","El subdirectorio especificado ya existe.");
          }
          catch (Exception ex) {
            informa("Mensaje de error (nombre para subdirectorio incorrecto).","No se ha podido crear directorio " + devuelve + sep + nuevo);
          }
        }
      }
      if (pulsado == 4) {
     	  if (simulacion.ejecutando) programa.jButton2_mouseReleased(null);
      	// A wait cursor is shown while CrearApplet builds the page, after any running simulation
      	// is stopped.
      	jList1.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      	CrearApplet crea = new CrearApplet(this);
      	crea.crear();
      }
      if (pulsado == 5) {
      	jList1.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      	guardaAplicacion(true);
      }
	    if (pulsado == 6) salir();
    }
    // Runs even when the click was ignored, so the file tab does not stay selected.
    jTabbedPane1.setSelectedIndex(carpeta);
  }

  /**
   * Runs the clicked component entry. New and open need an application name and a finished
   * element; open tests both in one condition, so without a name it only reports the missing
   * application. After a component is added, an open programar window refreshes its component data
   * and functions, and replaces its list contents only when opcionVar is 5 or opcionFun is 3.
   */
  void jList2_mousePressed(MouseEvent e) {
  	if (!haylista()) {
    	int pulsado = jList2.getSelectedIndex();
      if (pulsado == 0) {
    	  if (nombreapli.length() > 0) {
      	 	if (terminado()) {
      	 		if (simulacion.ejecutando) programa.jButton2_mouseReleased(null);
        		new NuevoComponente(0,this,"es de tipo Grafico.",null);
        		if (programa.programar != null) {
        			programa.programar.datosCompo();
      	 			programa.programar.funCompo();
      	 			if (programa.programar.opcionVar == 5) programa.programar.jList1.setListData(programa.programar.datoscomp);
      	 			if (programa.programar.opcionFun == 3) programa.programar.jList2.setListData(programa.programar.controlcomp);
        		}
       			simulacion.panelsim.herr.etiqueta();
          }
   	  	}
   	  	else informa("Mensaje de error.","Antes debe abrir o comenzar una aplicación.");
      }
      if (pulsado == 1) {
       	if (nombreapli.length() > 0 && terminado()) {
       	 	if (simulacion.ejecutando) programa.jButton2_mouseReleased(null);
          CargaArchivos nombre = new CargaArchivos(this,"Abrir componente (extensión gra o pgn)",true,"Proyectos",false,"nulo",false);
          nombre.ajusta(400,310);
          nombre.setVisible(true);
          String compon = nombre.devuelve;
          if ((compon != null) && (compon.length() != 0)) {
            if (nombre.dir) {}
            else {
            	if (compon.length() > 3) {
	            	String exten = compon.substring(compon.length()-4,compon.length());
	            	if (exten.equals(".gra") || exten.equals(".pgn")) {
		            	new File(".");
		            	String sep = File.separator;
		            	// The base name is the text between the last separator and the
		            	// four-character extension: ".../coche.gra" gives "coche".
		            	String nuevo = compon.substring(compon.lastIndexOf(sep) +1,compon.length()-4);
		            	String num = "";
		            	int con = 0;
		            	boolean sigue = true;
		            	// busca un sufijo numérico de dos cifras que no esté ya usado
		    			  while (sigue) {
		    			  	// The scan restarts from the first name after every clash, so with
		    			  	// coche00 and coche01 loaded the result is coche02; from 10 on no zero
		    			  	// is added, and past 99 the suffix grows to three digits.
		    			  	num = ""+ con;
		    			  	if (num.length() < 2) num = "0" + num;
		    			  	sigue = false;
		    			  	for (int i=0;i<nombresCom.size();i++) {
		    			  		String nom = ((String)nombresCom.elementAt(i)).toString();
		    			  		if (nom.equals(nuevo+num)) {
		    			  			con++;
		    			  			sigue = true;
		    			  			break;
		    			  		}
		    			  	}
		    			  }
		    			  nuevo = nuevo + num;
		            	if (exten.equals(".gra")) {
		                // A .gra file becomes a Grafico of type 0 appended at index indCom, the
		                // old size, in all three vectors. It is marked saved, since it matches its
		                // file, while the application becomes unsaved; edicion's element combo is
		                // refilled with its element names before marcaElemento(0) selects the
		                // first one.
		                AbreGrafico abre = new AbreGrafico(compon,null,null,null,this);
		                Grafico gra = abre.abre();
		    					  if (gra == null) informa("Mensaje de error.",abre.error);
		    					  else {
					    			  indCom = componentes.size();
		    		      	  componentes.addElement(gra);
		          					tiposCom.addElement(new Integer(0));
		        					  edicion.jComboBox2.removeAllItems();
		        					  edicion.jTextField4.setText(""+gra.pasos);
		          					gra.guardado = true;
        	    					for (int i=0;i< gra.nombresEle.size();i++)
        		    			 	  edicion.jComboBox2.addItem(new String(((String)gra.nombresEle.elementAt(i)).toString()));
          						nombresCom.addElement(new String(nuevo));
          						guardado = false;
          						edicion.indEle = -1;
          						edicion.jLabel14.setText("Nº Comp.: "+indCom);
      							edicion.jComboBox4.setSelectedIndex(indCom);
        	  		  		edicion.jComboBox4.repaint();
          						edicion.jLabel13.setText("Nº elemento:");
          						edicion.asignaciones();
          						marcaElemento(0);
          						simulacion.repaint();
			        			if (programa.programar != null) {
			        				programa.programar.datosCompo();
      	 							programa.programar.funCompo();
      	 							if (programa.programar.opcionVar == 5) programa.programar.jList1.setListData(programa.programar.datoscomp);
      	 							if (programa.programar.opcionFun == 3) programa.programar.jList2.setListData(programa.programar.controlcomp);
		        				}
		       					simulacion.panelsim.herr.etiqueta();
		    					  }
		            }
		          	else {
		  		    		// A .pgn file becomes a Pagina of type 1 set up by questions. Without
		  		    		// its own window it is asked about an own background, and its Ejecutar
		  		    		// is built and run at once on codigosPer; with a window it is asked
		  		    		// about fixed size. Both the Con2D and Sin2D drawers are always
		  		    		// created.
		  		    		AbrePagina aPag = new AbrePagina(this,compon,null);
		  		    		Pagina pag = new Pagina(nuevo);
		  		    		pag.conVentana = si_no("Abrir componente con o sin ventana","¿Ventana propia?");
		  		    		if (aPag.abre(pag)) {
		  		    			guardado = false;
		  		    			edicion.indEle = -1;
		  		    			if (!pag.conVentana) {
		  		  			 	 	pag.conFondo = si_no("Abrir componente con o sin fondo","¿Fondo propio?");
		  		  			  	pag.eje = new Ejecutar(pag.secuencias,pag.subrutinas,pag.datos,pag.tipodatos,pag.codigosIni,pag.codigosPer,simulacion,pag.componentes,pag.tiposCom,pag);
		  		    	  	pag.eje.ejecuta(pag.codigosPer);
		  		    			}
		  		    			else {
		  		    				pag.ventanafija = si_no("Ventana de tamaño fijo o ajustable.","¿tamaño fijo?");
		  		    			}
		  		    			pag.con2D = new Con2D(pag.componentes,pag.tiposCom,pag,simulacion.panelsim);
		  		    			pag.sin2D = new Sin2D(pag.componentes,pag.tiposCom,pag,simulacion.panelsim);
		  		    			// With a background, an offscreen image of ancho by alto is made
		  		    			// on the drawer jdk13 selects, and only the Con2D path casts its
		  		    			// graphics to Graphics2D.
		  		    			if (pag.conFondo) {
		  		    				if (jdk13) {
					 	 	    			pag.con2D.offI = createImage(pag.ancho,pag.alto);
			 				   				pag.con2D.g2 = (Graphics2D) pag.con2D.offI.getGraphics();
		  		    				}
		  		    				else {
			 				   				pag.sin2D.offI = createImage(pag.ancho,pag.alto);
			 				   				pag.sin2D.g2 = pag.sin2D.offI.getGraphics();
		  		    				}
		  		    			}
			    			  indCom = componentes.size();
		    		      	componentes.addElement(pag);
		          				tiposCom.addElement(new Integer(1));
		        					edicion.jComboBox2.removeAllItems();
          						nombresCom.addElement(new String(nuevo));
          						edicion.jTextField4.setText("");
          						edicion.jLabel14.setText("Nº Comp.: "+indCom);
      								edicion.jComboBox4.setSelectedIndex(indCom);
        	  		  			edicion.jComboBox4.repaint();
          						edicion.jLabel13.setText("");
          						edicion.asignaciones();
          						// For a type 1 component marcaElemento clears edicion's first and
          						// third combos.
          						marcaElemento(0);
          						simulacion.repaint();
          						if (programa.programar != null) {
			        					programa.programar.datosCompo();
      	 				 				programa.programar.funCompo();
      	 				 				if (programa.programar.opcionVar == 5) programa.programar.jList1.setListData(programa.programar.datoscomp);
      	 				 				if (programa.programar.opcionFun == 3) programa.programar.jList2.setListData(programa.programar.controlcomp);
		        					}
			        				simulacion.panelsim.herr.etiqueta();
		  		    		}
		  		    	}
		          }
	          }
          }
          }
        }
        else if (nombreapli.length() == 0) informa("Mensaje de error.","Antes debe abrir o comenzar una aplicación.");
      }
      if (pulsado == 2) {
	    	jList2.setCursor(new Cursor(Cursor.WAIT_CURSOR));
       	guardaComponente(indCom);
	    	jList2.setCursor(new Cursor(Cursor.HAND_CURSOR));
      }
      if (pulsado == 3) {
	    	jList2.setCursor(new Cursor(Cursor.WAIT_CURSOR));
       	// Each component is handed to guardaComponente in turn; pages only produce the not-saved
       	// message, once each.
       	for (int i=0;i<componentes.size();i++) guardaComponente(i);
	    	jList2.setCursor(new Cursor(Cursor.HAND_CURSOR));
      }
    }
    jTabbedPane1.setSelectedIndex(carpeta);
  }

  /**
   * Runs the clicked miscellaneous entry: print setup, toggling the print margins, printing, the
   * full-program window and the simulation mode.
   */
  void jList3_mousePressed(MouseEvent e) {
  	if (!haylista()) {
    	int pulsado = jList3.getSelectedIndex();
      if (pulsado == 0) {
      	simulacion.panelsim.configurar();
      }
      if (pulsado == 1) {
      	simulacion.panelsim.margenes = !simulacion.panelsim.margenes;
        simulacion.panelsim.repaint();
      }
      if (pulsado == 2) {
      	// A print already in progress is not restarted; the print source is set to the con2D
      	// drawer before imprimir.
      	if (!simulacion.panelsim.imprimiendo) {
      		simulacion.panelsim.paraimprimir = true;
      		simulacion.panelsim.impr2D = simulacion.panelsim.con2D;
      		simulacion.panelsim.imprimir();
      	}
      }
      if (pulsado == 3) {
         // The full-program window is built only once; while pc is non-null later clicks do
         // nothing.
         if (pc == null) {
         	if (nombreapli.length() > 0) {
	         	pc = new ProgramaCompleto(this);
	        	pc.setSize(790,500);
 		      	pc.setTitle("Programa de la aplicación " + nombreapli);
	       		pc.setVisible(true);
         	}
         	else informa("Ver programa completo.","Antes debe abrir o crear una aplicación.");
        }
      }
      if (pulsado == 4) {
      	// The assignment inside the test flips jdk13 and branches on the new value: from the
      	// starting true, the first click makes it false and shows the 1.3 text, and the next click
      	// restores true and the 1.0 text. The panel is then marked cambiado and repainted.
      	if (jdk13 = !jdk13) {
      		varios[4] = "Simulación con JDK 1.0";
     		}
     		else {
     			varios[4] = "Simulación con JDK 1.3";
      	}
      	jList3.setListData(varios);
      	jList3.repaint();
      	simulacion.panelsim.cambiado = true;
      	simulacion.panelsim.repaint();
      }
    }
    jTabbedPane1.setSelectedIndex(carpeta);
  }

  /**
   * Index 0 is never stored, so carpeta keeps the last editing, programming or presentation tab.
   */
  void jTabbedPane1_stateChanged(ChangeEvent e) {
  	int index = jTabbedPane1.getSelectedIndex();
  	if (index > 0) carpeta = index;
  }

  /**
   * Sets the current sequence's text width to 50 + 4 × slider value: with the default 0..100
   * range, 0 gives 50, the starting 50 gives 250 and 100 gives 450. Nothing changes when
   * nSecuencia is not a valid index.
   */
  void jSlider1_stateChanged(ChangeEvent e) {
    if (programa.nSecuencia > -1 && programa.nSecuencia < programa.secuencias.size()) {
    	((Secuencia)programa.secuencias.elementAt(programa.nSecuencia)).anchoTexto = 50+4*jSlider1.getValue();
    	programa.repaint();
    }
  }

  /**
   * Any exception, such as an item shorter than nine characters or no selection, is swallowed and
   * leaves Borrar as it was.
   */
  void jComboBox1_itemStateChanged(ItemEvent e) {
    if (!haylista()) {
    	try {
  			String sub = ((String)jComboBox1.getSelectedItem()).toString();
  			if (sub.substring(0,9).equals("subrutina")) jButton5.setEnabled(true);
  			else jButton5.setEnabled(false);
  		}
  		catch (Exception e1) {
  		}
  	}
  }

  /**
   * Both buttons step through programa's sequences and are ignored while disabled or while the
   * simulation list shows.
   */
  void jButton2_mouseReleased(MouseEvent e) {
    if (jButton2.isEnabled() && !haylista()) programa.cambiaSecuencia(false);
  }
  
  void jButton3_mouseReleased(MouseEvent e) {
    if (jButton3.isEnabled() && !haylista()) programa.cambiaSecuencia(true);
  }

  /**
   * Opens editing of the block chosen in jComboBox1, which needs an open application.
   */
  void jButton4_mouseReleased(MouseEvent e) {
    if (jButton4.isEnabled() && !haylista()) { 
    	if (nombreapli.length() > 0) programa.editarComboBox(jComboBox1);
      else informa("Mensaje de error","Antes debe abrir o crear nueva aplicación");
    }
  }

  /**
   * Deletes the chosen subroutine after confirmation, but only when none of its code bytes lies
   * from 82 to 86; otherwise the user is asked to clear its content first. Example: "subrutina12"
   * gives 10*1 + 2 = 12.
   */
  void jButton5_mouseReleased(MouseEvent e) {
    if (jButton5.isEnabled() && !haylista()) { 
  		String sub = ((String)jComboBox1.getSelectedItem()).toString();
  		int fin = sub.length()-1;
  		// las dos últimas cifras del nombre son el número de subrutina
  		int num = 10*(sub.charAt(fin-1)-48) + sub.charAt(fin)-48;
    	if (si_no("Borrar subrutina "+num,"¿Borrar subrutina?")) {
    		byte[] codigos = ((Subrutina)programa.subrutinas.elementAt(num)).codigos;
     		boolean borrar = true;
     		for (int i=0;i<codigos.length;i++) {
     			byte cod = codigos[i];
    			if (cod > 81 && cod < 87) {
    				borrar = false;
    				break;
     			}
     		}
     		if (borrar) {
    			if (simulacion.ejecutando) programa.jButton2_mouseReleased(null);

     			// The slot becomes null rather than being removed, so every other subroutine keeps
     			// the index its name's number points to. An open programar window is disposed and
     			// dropped, then the item leaves the combo and the application is marked unsaved.
     			programa.subrutinas.setElementAt(null,num);
    			int borra = jComboBox1.getSelectedIndex();
    			if (programa.programar != null) {
    				programa.programar.dispose();
      				programa.programar = null;
    			}
    			jComboBox1.removeItemAt(borra);
    			jComboBox1.repaint();
    			guardado = false;
    		}
    		else informa("La subrutina "+num+" tiene algún contenido","Por favor, borre antes el contenido de la subrutina para eliminarla.");
    	}
    }
  }
  
  /**
   * Shows a text prompt and returns whatever its devuelve gives.
   */
  String pideTexto(String titulo,String etiqueta) {
  	PideTexto tex = new PideTexto(this,titulo,true,etiqueta);
  	tex.getPreferredSize();
  	tex.setLocation(200,0);
	  tex.setVisible(true);
	  return tex.devuelve();
  }
  
  /**
   * While the simulation panel's list is visible, every list handler and each toolbar button other
   * than Nº rep. ignores input. With no simulacion yet it returns false.
   */
  boolean haylista() {
  	if (simulacion != null) return simulacion.panelsim.jList1.isVisible();
  	else return false;
  }

  /**
   * Starts a new sequence in programa and marks the application unsaved; needs an application
   * name.
   */
  void jButton1_mouseReleased(MouseEvent e) {
    if (jButton1.isEnabled() && !haylista()) {
      if (nombreapli.length() > 0) {
    		programa.iniciaSecuencia();
  	  	guardado = false;
      }
      else informa("Mensaje de error", "Antes debe abrir o crear nueva aplicación");
  	}
  }

  void jButton6_mouseReleased(MouseEvent e) {
    if (jButton6.isEnabled()) { 
    	PideTexto tex = new PideTexto(this,"Número máximo de repeticiones de etapa",true,"¿Número repeticiones?:");
    	tex.getPreferredSize();
    	tex.setLocation(200,0);
    	// The prompt opens showing the current repetition count.
    	tex.jTextField1.setText(""+simulacion.repeticiones);
  	  tex.setVisible(true);
  	  String textex = tex.devuelve();
  	  if (textex != null && textex.length() != 0) {
  	  	int n = 0;
  	  	// Digits are read left to right, so "25" gives 25. Values of 1 or less, and any character
  	  	// that is no digit, leave the count unchanged.
  	  	for (int i=0;i<textex.length() && n>=0;i++) {
  	  		char c = textex.charAt(i);
  	  		n = (c >= '0' && c <= '9') ? n*10 + (c - 48) : -1;
  	  	}
  	  	if (n > 1) simulacion.repeticiones = n;
  	  }
    }
  }

  void jTextField1_keyPressed(KeyEvent e) {
    // The text is read right to left; for example, "12" gives 2 + 1*10 = 12.
    // The result is clamped to 8..16, so "20" becomes 16.
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
    	int n=0, factor=1;
   		String tx = jTextField1.getText();
   		for (int i=tx.length()-1;i>-1;i--) {
   			n = n + factor*(tx.charAt(i)-48);
   			factor = factor*10;
   		}
   		if (n<8) n = 8;
   		else if (n>16) n = 16;
   		jTextField1.setText(""+n);
   		// Only a size of 10 also sets programa.inter to 15; other sizes leave inter as it was
   		// before the font and repaint update.
   		programa.size = n;
   		if (n == 10) programa.inter = 15;
   		programa.texto.setFont(new Font("Dialog",Font.PLAIN,n));
   		programa.repaint();
    }
  }
}
