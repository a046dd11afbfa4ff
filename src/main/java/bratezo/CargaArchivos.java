package bratezo;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

/**
 * Permite cargar archivos. Muestra un diálogo en el que se especificará
 * el directorio y se podrá ver una lista con los archivos. Al seleccionar
 * uno de los archivos se muestra su nombre y si se trata de algún tipo
 * de imagen compatible con el programa se visualiza en el panel.
 * La elección final del archivo se realiza al pulsar <ENTER>
 * en la casilla de texto o al pulsar sobre el botón Abrir.
 */
public class CargaArchivos extends JDialog
{
  /**
   * This is the chosen path. It is null after Cancelar or after closing the window, and otherwise
   * keeps the last directory or file picked.
   */
  String devuelve=null;
  boolean editable=false;
  boolean dir=false;

  /**
   * When set, picking a file writes its name into the text field even if that field is editable.
   */
  boolean editSelec=false;

  Imagen panel1 = new Imagen();
  JScrollPane jScrollPane1 = new JScrollPane();
  JLabel jLabel2 = new JLabel();
  JTextField jTextField1 = new JTextField();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JList jList1 = new JList();
  int indice=-1;
  File ruta;
  File archivo;
  File archivos[];
  String nombres[];
  /**
   * Absolute path of the starting directory, which rutaRelativa uses to shorten paths that lie
   * below it.
   */
  String referencia="";
  /**
   * El constructor recibe el Frame del que cuelga el diálogo, el título que tendrá, si es
   * o no modal, el directorio inicial, si el texto del archivo es editable, un valor inicial
   * para la ruta devuelta (se ignora si es "nulo") y un booleano que al activarse hace que
   * al seleccionar un archivo se deje su nombre en la casilla de texto aunque sea editable.
   */
  public CargaArchivos(Frame frame,String title,boolean modal,String rut,
    boolean edit,String devolver,boolean editSelec)
  {
    super(frame, title, modal);
    ruta=new File(rut);
    editable=edit;
    this.editSelec=editSelec;
    if(devolver!="nulo") devuelve=devolver;
    try  {
      jbInit();
      pack();
    }
    catch(Exception ex)  {
      ex.printStackTrace();
    }
  }
  public CargaArchivos(){
    this(null, "", false,"",false,"",false);
  }
  /**
   * Clamps the size to the screen and centres the dialog. For example, a 1200x600 request on a
   * 1024x768 screen becomes 1024x600 at (0, 84).
   */
  void ajusta(int ancho,int alto) {
    Dimension pantalla=Toolkit.getDefaultToolkit().getScreenSize();
    if(ancho>pantalla.width) ancho=pantalla.width;             // Se asegura de que el tamaño
    if(alto>pantalla.height) alto=pantalla.height;             // del panel no supere al de
    this.setBounds((pantalla.width-ancho)/2,(pantalla.height-alto)/2,
      ancho,alto);                                             // la pantalla.
      repaint();
  }
  void jbInit() throws Exception
  {
    jTextField1.setEditable(editable);
    panel1.setLayout(null);
    panel1.setBorder(BorderFactory.createEtchedBorder());
    panel1.setPreferredSize(new Dimension(369, 255));
    jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
    jScrollPane1.setBounds(new Rectangle(11, 43, 164, 225));
    this.setResizable(false);
    this.setModal(true);
    this.addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        this_windowClosing(e);
      }
    });
    jLabel2.setText("Directorio:");
    jLabel2.setBounds(new Rectangle(11, 10, 355, 22));
    jTextField1.setBounds(new Rectangle(187, 43, 169, 33));
    jTextField1.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        jTextField1_keyPressed(e);
      }
    });
    jButton1.setText("Abrir");
    jButton1.setBounds(new Rectangle(188, 89, 168, 41));
    jButton1.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton1_actionPerformed(e);
      }
    });
    jButton2.setBounds(new Rectangle(189, 137, 167, 41));
    jButton2.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton2_actionPerformed(e);
      }
    });
    jButton2.setText("Cancelar");
    jList1.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        jList1_mousePressed(e);
      }
    });
    jList1.addListSelectionListener(new javax.swing.event.ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        jList1_valueChanged(e);
      }
    });
    this.getContentPane().add(panel1);
    panel1.add(jScrollPane1, null);
    jScrollPane1.getViewport().add(jList1, null);
    panel1.add(jLabel2, null);
    panel1.add(jTextField1, null);
    panel1.add(jButton1, null);
    panel1.add(jButton2, null);
    // The first listing runs before referencia is captured. rutaRelativa is only reached from list
    // events, which come later.
    cambiaLista();
    referencia=new File("").getAbsolutePath();
  }
  /**
   * Carga los nombres del directorio en la lista y muestra su ruta en la etiqueta.
   */
  void cambiaLista(){
    archivos=ruta.listFiles();
    // A path that is no readable directory lists nothing.
    if(archivos==null) archivos=new File[0];
    // Slot 0 holds the "..." entry, so list index i always refers to archivos[i-1].
    nombres=new String[archivos.length+1];
    nombres[0]="...";
    for(int i=0;i<archivos.length;i++)  {
      if(archivos[i].isDirectory())  {
        nombres[i+1]="[DIR]  "+archivos[i].getName();
      }
      else  {
        nombres[i+1]=archivos[i].getName();
      }
    }
    jList1.setListData(nombres);
    jLabel2.setText(""+ruta.getAbsolutePath());
    // Each new listing clears the text field, so a name picked in the previous directory does not
    // remain.
    jTextField1.setText("");
  }
  /**
   * Abrir keeps devuelve exactly as the last list selection left it.
   */
  void jButton1_actionPerformed(ActionEvent e)  {
    dispose();
  }
  void jButton2_actionPerformed(ActionEvent e)  {
    devuelve=null;
    dispose();
  }
  void this_windowClosing(WindowEvent e)  {
    devuelve=null;
  }
  /**
   * Al pulsar sobre la lista, si el elemento es "..." sube al directorio padre y si es un
   * directorio entra en él. En ambos casos la ruta del nuevo directorio queda en devuelve,
   * procesada para contemplar una posible referencia al directorio donde se abrió el programa.
   */
  void jList1_mousePressed(MouseEvent e)  {
    indice=jList1.getSelectedIndex();
    if(indice!=-1) {
      if(indice==0){
        // Appending ".." without a separator and then taking getParent climbs one level, e.g.
        // "/home/user" becomes "/home/user..", whose parent is "/home".
        ruta=new File(ruta.getAbsolutePath()+"..");
        ruta=new File(ruta.getParent());
        cambiaLista();
        dir=true;
        // dir marks that devuelve now holds a directory, and jList1_valueChanged resets it to
        // false when a file is picked.
        devuelve=ruta.getAbsolutePath();
        if(!editable) jTextField1.setText(devuelve);
        rutaRelativa();
      }
      else{
        // Directories are entered here on mouse press, while plain files are handled in
        // jList1_valueChanged.
        if(archivos[indice-1].isDirectory())  {
          ruta=new File(archivos[indice-1].getAbsolutePath());
          cambiaLista();
          devuelve=ruta.getAbsolutePath();
          if(!editable) jTextField1.setText(devuelve);
          dir=true;
          rutaRelativa();
        }
      }
    }
  }
  void jTextField1_keyPressed(KeyEvent e)  {
    if(e.getKeyCode()==KeyEvent.VK_ENTER)  {
      dispose();
    }
  }
  /**
   * Al seleccionar un archivo deja su nombre en la casilla de texto (si no es editable o si
   * editSelec está activo) y su ruta completa en devuelve. Si el archivo es una imagen gif
   * o jpg se muestra en el panel. La referencia al directorio de inicio del programa, si la
   * hubiera, se sustituye por un punto.
   */
  void jList1_valueChanged(ListSelectionEvent e)  {
    indice=jList1.getSelectedIndex();
    // Ignores an empty selection, the "..." entry and directories, which the mouse handler deals
    // with.
    if(indice!=-1 && indice!=0 && !archivos[indice-1].isDirectory())  {
      if(!editable) jTextField1.setText(nombres[indice]);
      else if(editSelec) jTextField1.setText(nombres[indice]);
      devuelve=archivos[indice-1].getAbsolutePath();
      dir=false;
      // The extension is whatever follows the last dot. Only gif, jpg, GIF and JPG show a preview,
      // and any other text clears it.
      if(devuelve.length()>3){
        String ext=devuelve.substring(devuelve.lastIndexOf('.')+1,devuelve.length());
        if(ext.equals("gif") ||ext.equals("jpg") ||ext.equals("GIF") ||ext.equals("JPG")){
          panel1.ponImagen(devuelve);
        }
        else panel1.quitaImagen();
      }
      else panel1.quitaImagen();
      rutaRelativa();
    }
  }
  /**
   * Sustituye por un punto la parte de la ruta que coincide con el directorio de inicio
   * del programa.
   */
  void rutaRelativa(){
    // Only a match at the very start, ending at a separator or at the end, is replaced, e.g. with
    // referencia "/home/u/app", the path "/home/u/app/img/a.gif" becomes "./img/a.gif" and
    // "/home/u/app2/a.gif" stays as it is.
    int ref=devuelve.indexOf(referencia);
    if(ref==0&&(devuelve.length()==referencia.length()||devuelve.startsWith(File.separator,referencia.length()))){
      devuelve="."+devuelve.substring(referencia.length(),devuelve.length());
    }
  }
}
