/*
 * Builds a Swing window for editing a block program. At the top are two menu lists: data sources
 * on the left and functions or targets on the right. Below them sit a scrollable Bloques panel and
 * a BarraBloques toolbar. A press on a list row steps through a small state machine held in
 * opcionVar or opcionFun, moving into component, element, page and variable submenus built from
 * marco1's tables. A leaf row writes a caption into bloques.textoIzq or textoDer and a byte
 * fragment into bloques.insCod; left fragments start with 82 and right ones with 86. Key presses
 * on the frame set edit flags on the same Bloques object.
 */
package bratezo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;

/**
 * Frame that owns one Bloques editor for a given code array. The string arrays below are the menu
 * pages shown in the two lists. Each name/type pair records which component or element a list is
 * currently browsing.
 */
public class Programar extends JFrame {		// PROGRAMACION - BRATEZO 
  /**
   * Code array handed to the Bloques editor in the full constructor; this class only stores the
   * reference.
   */
  byte[] codigos; 	// *** datos para guardar
  /**
   * Shared editor model. Its nombresCom, tiposCom and componentes vectors are read with the same
   * index: a component is found by name in nombresCom, and that position is then used in the other
   * two. Its programa holds the code arrays that dameVar scans and the textosEnt/textosSal vectors
   * shown as the program's own inputs and outputs.
   */
  Marco marco1;
  /**
   * Current page of the left list: 0 top menu, 1 mouse, 2 keys, 3 constants, 4 variables, 5
   * components, 6 the program's own inputs, 7 a graphic component, 8 its elements, 9 another
   * page's outputs, 10 one element's data, 11 sequences. Every branch that swaps the list data
   * must also set this value, or the next press is decoded against the wrong array.
   */
  int opcionVar=0;
  /**
   * Current page of the right list: 0 top, 1 application control, 2 variable creation, 3
   * components, 4 the program's own outputs, 5 a graphic component, 6 its elements, 7 another
   * page's inputs, 8 one element's controls, 9 sequences.
   */
  int opcionFun=0;
  /**
   * Also passed to Bloques. In this class only the value 3 is tested: it leaves the function list
   * empty at start, so no function menu can be opened.
   */
  int origen=0;
  /**
   * Name and kind (0 graphic, 1 page) of the component opened in the left list. nombrecom is the
   * name that varGrafico, varEle and the element data branches look up in nombresCom.
   */
  String nombrecom="";
  int tipocom=0;
  /**
   * Element of nombrecom opened at opcionVar 10, with its type code taken from the Grafico's
   * tiposEle. The type selects which rows elemento builds and which index table the left handler
   * applies.
   */
  String nombreele="";
  int tipoele=0;
  /**
   * Right-list counterparts of nombrecom and tipocom. Because they are separate fields, the two
   * lists can browse different components at the same time.
   */
  String nombreco="";
  int tipoco=0;
  /**
   * Right-list counterpart of nombreele and tipoele, used at opcionFun 8.
   */
  String nombreel="";
  int tipoel=0;
  /**
   * Vertical split: the two menu lists on top, and below them the block panel with its toolbar
   * strip.
   */
  JSplitPane jSplitPane1 = new JSplitPane();
  TitledBorder titledBorder1;
  /**
   * Horizontal split holding the data list on the left and the function list on the right.
   */
  JSplitPane jSplitPane2 = new JSplitPane();
  JScrollPane jScrollPane1 = new JScrollPane();
  JScrollPane jScrollPane2 = new JScrollPane();
  JList jList1 = new JList();
  JList jList2 = new JList();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane3 = new JScrollPane();
  JScrollPane jScrollPane4 = new JScrollPane();
  /**
   * Toolbar created with this frame as owner. As a field initializer it already exists when the
   * constructor body passes it to the Bloques constructor.
   */
  BarraBloques barra=new BarraBloques(this);
  /**
   * Block editor panel. It is created only by the full constructor, before jbInit runs, because
   * jbInit colours it and places it in a scroll pane.
   */
  Bloques bloques;
  /**
   * Page component whose outputs the left list shows at opcionVar 9. nombrepa below is the page
   * whose inputs the right list shows at opcionFun 7.
   */
  String nombrepag="";
  String nombrepa="";
  /**
   * Top page of the left list. The row order is the index tested at opcionVar 0, so reordering
   * rows means reordering those branches as well.
   */
  String[] apliVar={"DATOS DEL RATÓN","DATOS DE TECLAS","DATOS CONSTANTES","DATOS VARIABLES","DATOS DE COMPONENTES","DATOS DE SECUENCIAS"};
  
  /**
   * Mouse data page. Row n maps to the fragment {82, n-1}; for example row 3, the X coordinate,
   * yields {82,2}.
   */
  String[] raton={"ATRAS...","(bool) Estado del botón izquierdo","(bool) Estado del botón derecho","(número) Coordenada X del ratón","(número) Coordenada Y del ratón","(punto) Posición del ratón"};
  
  /**
   * Key data page. Rows 6 and 7 ask the user, through dameTex, for a letter or a key code before
   * producing their fragment.
   */
  String[] teclas={"ATRAS...","(bool) Pulsada cualquier tecla","(bool) Tecla Ctrl","(bool) Tecla Mayúsculas","(bool) Tecla Alt","(bool) Tecla AltGr","(bool) Tecla indicada por su letra","(bool) Tecla indicada por su código","(texto) Letra de tecla pulsada","(número) Código de tecla pulsada"};
  
  /**
   * Constant data page. Rows 3 to 5 prompt for a value that ends up only in the caption, while the
   * fragment ends in two zero bytes.
   */
  String[] constantes={"ATRAS...","(bool) Verdadero","(bool) Falso","(número) Dato constante numérico","(texto) Cadena de texto fijo","(punto) coordenadaX,coordenadaY"};
  /**
   * Sequence data page. The constructor fills it, adding a fifth row for the stage time only when
   * a Secuencia is supplied.
   */
  String[] datosSec;  
  /**
   * Pages rebuilt each time a component, page or element is opened. They start as empty arrays
   * rather than null until then.
   */
  String[] varpagina=new String[0];
  String[] varele=new String[0];
  String[] datosele=new String[0];
  String[] vargrafico=new String[0];
  String[] datoscomp=new String[0];
  /**
   * Left-list page of existing variables: 'ATRAS...' followed by every variable dameVar found, in
   * the order first met.
   */
  String[] variables=new String[0];
  /**
   * Top page of the right list; its row order matches the opcionFun 0 branches.
   */
  String[] apliFun={"CONTROL DE LA APLICACIÓN","CREAR DATOS VARIABLES","CONTROL DE COMPONENTES","CONTROL DE SECUENCIAS"};
  
  /**
   * Application control page. Row n does not map to sub-code n: rows 1 to 11 give {86,5} to
   * {86,15}, row 12 gives 34, row 13 gives 16, and later rows jump up to 38. The table in
   * jList2_mousePressed is the only mapping.
   */
  String[] controlapli={"ATRAS...","(número) ciclos por segundo (0 a 50)","(número) anchura del panel del programa","(número) altura del panel del programa","(número) tipo de cursor (0 a 13)","(número) X actualización panel programa","(número) Y actualización panel programa","(número) ancho actualización panel programa","(número) alto actualización panel programa","(número) X relativa del contenido","(número) Y relativa del contenido","(número) escala del contenido","(bool) configurar impresión panel programa","(bool) imprimir panel programa","(texto) nombre de otra aplicación del mismo directorio","(bool) ejecutar aplicación","(texto) ruta de página web","(bool) abrir página web","(bool) salir del programa","(bool) mantener fondo","(número) seleccionar subrutina","(bool) ejecutar subrutina seleccionada","(número) alejamiento del observador","(número) X absoluta del observador","(número) Y absoluta del observador"};
  
  /**
   * Sequence control page. Rows 1 to 5 map to sub-codes 29, 30, 31, 32 and then 35.
   */
  String[] controlSec={"ATRAS...","(número) seleccionar secuencia","(número) seleccionar etapa","(bool) forzar activación de etapa","(bool) reset secuencia seleccionada","(bool) ver secuencia seleccionada en funcionamiento"};
  
  String[] funpagina=new String[0];
  String[] funele=new String[0];
  String[] controlele=new String[0];
  String[] fungrafico=new String[0];
  String[] controlcomp=new String[0];
  /**
   * Variable creation page: 'ATRAS...', four fixed 'new variable' rows, then the existing
   * variables. existeVar relies on the existing variables starting at position 5.
   */
  String[] creaVar=new String[0];
  
  /**
   * Runs jbInit without first creating bloques. Any exception from jbInit is caught and printed,
   * so this constructor does not propagate it.
   */
  public Programar() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Main constructor. It stores the code array and the context, picks the sequence data page,
   * creates the Bloques editor over codigos and the two caption vectors, then builds the form. sec
   * and sub are also passed on to Bloques. bloques must exist before jbInit is called.
   */
  public Programar(byte[] codigos, Vector textosIzq, Vector textosDer, Marco marco1, int origen, Secuencia sec, Subrutina sub) {
    this.codigos=codigos;
    this.marco1 = marco1;
    this.origen = origen;
    // With no Secuencia the stage-time row is left out, so row 4 of the sequence page cannot be
    // pressed. With one, row 4 produces {82,31}.
    if (sec==null) datosSec = new String[]{"ATRAS...","(número) secuencia seleccionada","(número) etapa seleccionada","(bool) verdadero si etapa seleccionada activa"};
    else datosSec = new String[]{"ATRAS...","(número) secuencia seleccionada","(número) etapa seleccionada","(bool) verdadero si etapa seleccionada activa","(número) tiempo de etapa en cent. seg."};
    // The toolbar and this frame are handed to Bloques together with the code and caption data.
    bloques=new Bloques(codigos,textosIzq,textosDer,barra,marco1,origen,sec,sub,this);
    try {											// construye el formulario
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Lays out the window and fills the first menus. The three calls at the end read marco1's
   * component names and program code, so they need marco1 to have been set already.
   */
  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder("");
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    jSplitPane1.setBorder(BorderFactory.createEtchedBorder());
    // Components are told not to request focus on mouse clicks. Keyboard focus therefore stays
    // with the frame, whose key listener drives block deletion and movement.
    jSplitPane1.setRequestFocusEnabled(false);
    jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane1.setRequestFocusEnabled(false);
    jScrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane2.setRequestFocusEnabled(false);
    jPanel1.setLayout(borderLayout1);
    // The toolbar strip scrolls only sideways. Its 55 pixel height leaves 20 pixels beyond the 35
    // pixel toolbar for the horizontal scroll bar.
    jScrollPane4.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    jScrollPane4.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    jScrollPane4.setPreferredSize(new Dimension(4, 55));
    jScrollPane4.setRequestFocusEnabled(false);
    bloques.setBackground(new Color(255,230,230));
    bloques.setRequestFocusEnabled(false);
    barra.setBackground(new Color(230,230,255));
    barra.setPreferredSize(new Dimension(2528,35));	// sobredimensiona para admitir scroll
    barra.setRequestFocusEnabled(false);
    jList1.setBackground(new Color(230,230,255));
    jList1.setRequestFocusEnabled(false);
    // Left-list presses go to jList1_mousePressed, which reads the list's selected index. A press
    // on an empty area leaves that index at -1 and changes nothing.
    jList1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        jList1_mousePressed(e);
      }
    });
    jList2.setBackground(new Color(230,230,255));
    jList2.setRequestFocusEnabled(false);
    jList2.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        jList2_mousePressed(e);
      }
    });
    // Key presses on the frame itself are routed to this_keyPressed, which turns Delete and the
    // arrow keys into flags on bloques.
    addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    jSplitPane2.setPreferredSize(new Dimension(527, 200));
    jSplitPane2.setRequestFocusEnabled(false);
    jPanel1.setRequestFocusEnabled(false);
    jScrollPane3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    jScrollPane3.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane3.setRequestFocusEnabled(false);
    // The top split holds both lists. The bottom panel holds the block editor in its centre and
    // the toolbar strip along its top.
    this.getContentPane().add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(jSplitPane2, JSplitPane.TOP);
    jSplitPane2.add(jScrollPane1, JSplitPane.LEFT);
    jScrollPane1.getViewport().add(jList1, null);
    jSplitPane2.add(jScrollPane2, JSplitPane.RIGHT);
    jSplitPane1.add(jPanel1, JSplitPane.BOTTOM);
    jPanel1.add(jScrollPane3,  BorderLayout.CENTER);
    jScrollPane3.getViewport().add(bloques, null);
    jPanel1.add(jScrollPane4,  BorderLayout.NORTH);
    jScrollPane4.getViewport().add(barra, null);
    jScrollPane2.getViewport().add(jList2, null);
    // Initial divider positions in pixels: 140 from the top for the menu area, and 350 from the
    // left for the data list.
    jSplitPane1.setDividerLocation(140);
    jSplitPane2.setDividerLocation(350);
    // The left list always starts on apliVar. The right list is filled only when origen is not 3;
    // otherwise it stays empty and its presses yield -1.
    jList1.setListData(apliVar);
    if (origen!=3) jList2.setListData(apliFun);		// construye menu inicial
    // Build the component and variable pages now, so the first presses on the top menus find them
    // filled. These three builders are not called anywhere else in this class.
    datosCompo();
    funCompo();
    dameVar();
    }						// contruccion de elementos de programacion
  /**
   * Left component page: 'ATRAS...', the program itself, then one row per entry of
   * marco1.nombresCom. The fixed offset of 2 is why the handler uses index-2 to reach nombresCom
   * and tiposCom. For example, with three components the array has 5 rows, and row 4 is component
   * 2.
   */
  void datosCompo() {		// datos componentes
    datoscomp=new String[2+marco1.nombresCom.size()];
    datoscomp[0]="ATRAS...";
    datoscomp[1]="APLICACIÓN COMO COMPONENTE";
    for (int i=0;i<marco1.nombresCom.size();i++) datoscomp[i+2]="COMPONENTE "+((String)marco1.nombresCom.elementAt(i)).toString();
  }
  /**
   * Right-list page with the same rows as datoscomp, kept in its own array and read by the
   * opcionFun 3 branch.
   */
  void funCompo() {			// control de componentes
    controlcomp=new String[2+marco1.nombresCom.size()];
    controlcomp[0]="ATRAS...";
    controlcomp[1]="APLICACIÓN COMO COMPONENTE";
    for (int i=0;i<marco1.nombresCom.size();i++) controlcomp[i+2]="COMPONENTE "+((String)marco1.nombresCom.elementAt(i)).toString();
  }
  /**
   * Collects every variable created anywhere in the program: the init and periodic code, each
   * stage and transition code of every non-null sequence, and every non-null subroutine. borra
   * gathers unique captions in first-found order. The two pages are then sized from it, creaVar
   * with five fixed rows and variables with one.
   */
  void dameVar() {			// detecta variables creadas en el programa, las secuencias y las subrutinas
    Vector borra=new Vector();
    iniVar(borra,marco1.programa.codigosIni);
    iniVar(borra,marco1.programa.codigosPer);
    for (int i=0;i<marco1.programa.secuencias.size();i++) {
      if (marco1.programa.secuencias.elementAt(i)!=null) {
        Secuencia sec=(Secuencia)marco1.programa.secuencias.elementAt(i);
        // Stage j and transition j are read together, so codigoTrans is indexed by the number of
        // stages.
        for (int j=0;j<sec.codigoEtapas.size();j++) {
          iniVar(borra,(byte[])sec.codigoEtapas.elementAt(j));
          iniVar(borra,(byte[])sec.codigoTrans.elementAt(j));
        }
      }
    }
    for (int i=0;i<marco1.programa.subrutinas.size();i++) {
      if (marco1.programa.subrutinas.elementAt(i)!=null) iniVar(borra,((Subrutina)marco1.programa.subrutinas.elementAt(i)).codigos);
    }
    // Example: finding two variables gives creaVar 7 rows (0 to 4 fixed, 5 and 6 the variables)
    // and variables 3 rows.
    creaVar=new String[borra.size()+5];
    variables=new String[borra.size()+1];
    creaVar[0]="ATRAS...";
    creaVar[1]="(bool) Nueva variable verdadera o falsa";
    creaVar[2]="(número) Nueva variable numérica";
    variables[0]="ATRAS...";
    creaVar[3]="(texto) Nueva variable de texto";
    creaVar[4]="(punto) Nuevo punto X,Y";
    for (int i=0;i<borra.size();i++) {
      creaVar[i+5]=((String)borra.elementAt(i)).toString();
      variables[i+1]=((String)borra.elementAt(i)).toString();
    }
  }
  /**
   * Walks a code array one byte at a time, looking for 86 followed by a type byte below 4. That is
   * the shape jList2 emits when creating a variable: {86,type,hi,lo,0,0}. For each match it reads
   * two more bytes as the number hi*80+lo and adds a typed caption to borra unless it is already
   * there. A null array adds nothing.
   */
  void iniVar(Vector borra,byte[] codig) {			// añade las variables creadas en un bloque de códigos
    if (codig!=null) {
      int ind=0;
      String vari="";
      byte cod;
      while (ind<codig.length) {
        cod=codig[ind++];
        if (cod==86) {
          cod=codig[ind++];
          // Type 0 is bool, 1 number, 2 text and 3 point, matching the creation rows of creaVar.
          // Other bytes after 86 are the control sub-codes that jList2 produces, and they add
          // nothing.
          if (cod<4) {
            // Inverse of the split done in jList2_mousePressed: variable 165 is stored as 2 and 5,
            // and 2*80+5 gives 165 back. Only the type byte and the two number bytes are consumed
            // here; the scan then resumes byte by byte.
            int num=codig[ind++]*80+codig[ind++];
            if (cod==0) vari="(bool) VARIABLE "+num;
            else if (cod==1) vari="(número) VARIABLE "+num;
            else if (cod==2) vari="(texto) VARIABLE "+num;
            else vari="(punto) VARIABLE "+num;
            // contains compares with equals, so a variable created in several places is listed
            // once.
            if (!borra.contains(new String(vari))) borra.addElement(new String(vari));
          }
        }
      }                       
    }
  }
  
  /**
   * Left page for another page component: 'ATRAS...' plus one row per output of that page,
   * captioned from its textosSal. Each caption is tagged with the last two characters of the page
   * name, so a name ending in '07' adds ' [07]'; the name therefore needs at least two characters.
   * Outputs without a caption stay null, and presses on them are ignored. Row i+1 stands for
   * output i.
   */
  void varPagina() {
    // The position found in nombresCom also indexes componentes, where the entry is cast to
    // Pagina.
    int ind=marco1.nombresCom.indexOf(new String(nombrepag));
    Pagina pag=(Pagina)marco1.componentes.elementAt(ind);
    varpagina=new String[1+pag.salidas.size()];
    varpagina[0]="ATRAS...";
    String dis=" ["+nombrepag.substring(nombrepag.length()-2,nombrepag.length())+"]";
    for (int i=0;i<pag.salidas.size();i++) {
      if (pag.textosSal.elementAt(i)!=null) varpagina[i+1]=((String)pag.textosSal.elementAt(i)).toString()+dis;
      else varpagina[i+1]=null;
    }
  }
  
  /**
   * Right-list counterpart built over the page's entradas and textosEnt, captioned the same way.
   * Row i+1 stands for input i and yields {86,25,page,i}.
   */
  void funPagina() {
    int ind=marco1.nombresCom.indexOf(new String(nombrepa));
    Pagina pag=(Pagina)marco1.componentes.elementAt(ind);
    funpagina=new String[1+pag.entradas.size()];
    funpagina[0]="ATRAS...";
    String dis=" ["+nombrepa.substring(nombrepa.length()-2,nombrepa.length())+"]";
    for (int i=0;i<pag.entradas.size();i++) {
      if (pag.textosEnt.elementAt(i)!=null) funpagina[i+1]=((String)pag.textosEnt.elementAt(i)).toString()+dis;
      else funpagina[i+1]=null;
    }
  }

  /**
   * Data page for the graphic component nombrecom. Row 1 opens its element list, and rows 2 to 7
   * map to {82,19,component,1} through {82,19,component,6}.
   */
  void varGrafico() {
    vargrafico=new String[]{"ATRAS...","DATOS DE ELEMENTOS","(texto) nombre del componente ("+nombrecom+")","(número) paso actual de "+nombrecom,"(número) número de pasos de "+nombrecom,"(bool) Verdadero si "+nombrecom+" se dibuja","(número) coordenada X relativa de "+nombrecom,"(número) coordenada Y relativa de "+nombrecom};
  }
  /**
   * Control page for the graphic component nombreco. Row 1 opens its elements, and rows 2 to 12
   * map in order to {86,4,component,1} through {86,4,component,11}.
   */
  void funGrafico() {
    fungrafico=new String[]{"ATRAS...","CONTROL DE ELEMENTOS","(número) definir paso actual de "+nombreco,"(bool) dibujar o no dibujar "+nombreco,"(número) asignar coordenada X relativa a "+nombreco,"(número) asignar coordenada Y relativa a "+nombreco,"(número) ángulo alfa de rotación plano de "+nombreco+" (3D)","(número) ángulo beta inclinación plano de "+nombreco+" (3D)","(número) desplazamiento en X de "+nombreco+" (3D)","(número) desplazamiento en Y de "+nombreco+" (3D)","(número) desplazamiento en Z de "+nombreco+" (3D)","(bool) habilitar perspectiva en polilineas de "+nombreco+" (3D)","(número) ángulo gamma (rotación en plano) de "+nombreco+" (3D)"};
  }

  /**
   * Lists the elements of the graphic nombrecom as 'ELEMENTO comp.elem'. Row i+1 is element i,
   * which is why opcionVar 8 applies index-1 to tiposEle and nombresEle.
   */
  void varEle() {
    int icom=marco1.nombresCom.indexOf(new String(nombrecom));
    Grafico gra=(Grafico)marco1.componentes.elementAt(icom);
    varele=new String[1+gra.nombresEle.size()];
    varele[0]="ATRAS...";
    for (int i=0;i<gra.nombresEle.size();i++) varele[i+1]="ELEMENTO "+nombrecom+"."+((String)gra.nombresEle.elementAt(i)).toString();
  }

  /**
   * Right-list element page for nombreco, with the same row-to-element offset of one.
   */
  void funEle() {
    int icom=marco1.nombresCom.indexOf(new String(nombreco));
    Grafico gra=(Grafico)marco1.componentes.elementAt(icom);
    funele=new String[1+gra.nombresEle.size()];
    funele[0]="ATRAS...";
    for (int i=0;i<gra.nombresEle.size();i++) funele[i+1]="ELEMENTO "+nombreco+"."+((String)gra.nombresEle.elementAt(i)).toString();
  }

  /**
   * Builds the row list for one element of type tipoE, either as data (control false, stored in
   * datosele) or as controls (control true, stored in controlele). Rows are appended through a
   * counter into a 40-slot scratch array, then copied to an exact-size array. Each row's position
   * is the index decoded by opcionVar 10 or opcionFun 8 in the press handlers, so adding or moving
   * a row here means editing the matching branch too.
   */
  void elemento(String nombreC,int tipoE,String nombreE,boolean control) {
    String ele=""+nombreC+"."+nombreE;
    String[] el=new String[40];
    int con=0;
    // Type 6 gets its own short list at the end. Every other type starts with 'ATRAS...' and the
    // position rows.
    if (tipoE!=6) {
      el[con++]="ATRAS...";		// informacion para todos excepto sonido
      if (control) {			// herramientas de control
        el[con++]="(bool) forzar dibujado de "+ele;
        el[con++]="(número) asignar posición X relativa a "+ele;
        el[con++]="(número) asignar posición Y relativa a "+ele;
      }
      else {				// datos variables elemento
        el[con++]="(número) posición X relativa de "+ele;
        el[con++]="(número) posición Y relativa de "+ele;
      }
      // Types below 14 add an opacity row. Types from 14 up skip straight to their own tail rows.
      if (tipoE<14) {
        if (control) {
          el[con++]="(número) asignar grado de opacidad a "+ele+" (0 a 100)";
        }
        else el[con++]="(número) grado de opacidad de "+ele+" (0 a 100)";
        // Type 12 gets no colour rows, and type 13 gets only the line colour. All lower types also
        // get fill, gradient, dash and width rows.
        if (tipoE!=12) {
          if (control) {
            el[con++]="(número) asignar color rrrgggbbb a linea de "+ele;
            if (tipoE!=13) {
              el[con++]="(número) asignar color rrrgggbbb a relleno de "+ele;
              el[con++]="(número) asignar color rrrgggbbb a gradiente de "+ele;
              el[con++]="(número) asignar X punto inicial de gradiente a "+ele;
              el[con++]="(número) asignar Y punto inicial de gradiente a "+ele;
              el[con++]="(número) asignar X punto final de gradiente a "+ele;
              el[con++]="(número) asignar Y punto final de gradiente a "+ele;
              el[con++]="(bool) ver o no ver gradiente de "+ele;
              el[con++]="(bool) ver o no ver linea a trazos de "+ele;
              el[con++]="(número) asignar grosor de linea a "+ele;
            }
          }
          else {
            el[con++]="(número) color rrrgggbbb de linea de "+ele;
            if (tipoE!=13) {
              el[con++]="(número) color rrrgggbbb de relleno de "+ele;
              el[con++]="(número) color rrrgggbbb de gradiente de "+ele;
              el[con++]="(número) X punto inicial de gradiente de "+ele;
              el[con++]="(número) Y punto inicial de gradiente de "+ele;
              el[con++]="(número) X punto final de gradiente de "+ele;
              el[con++]="(número) Y punto final de gradiente de "+ele;
              el[con++]="(número) grosor de linea de "+ele;
            }
          }
        }
        // Reference-point rows, plus the pressed and mouse-over rows in data form, exist only
        // below type 13. The line-join row is control-only and only below type 10. Width and
        // height are skipped for types 6 to 9.
        if (tipoE<13) {
          if (control) {
            el[con++]="(bool) mejorar o no calidad dibujado de "+ele;
            el[con++]="(número) asignar X al punto de referencia de "+ele;
            el[con++]="(número) asignar Y al punto de referencia de "+ele;
          }
          else {
            el[con++]="(número) coordenada X del punto de referencia de "+ele;
            el[con++]="(número) coordenada Y del punto de referencia de "+ele;
            el[con++]="(bool) verdadero si "+ele+" está pulsado";
            el[con++]="(bool) verdadero si el ratón está sobre "+ele;
          }
          if (tipoE<10&&control) {
            el[con++]="(número) asignar tipo unión linea a "+ele+" (0 a 3)";
          }
          if (tipoE<6||tipoE>9) {
            if (control) {
              el[con++]="(número) asignar anchura a "+ele;
              el[con++]="(número) asignar altura a "+ele;
            }
            else {
              el[con++]="(número) anchura de "+ele;
              el[con++]="(número) altura de "+ele;
            }
          }
        }
      }
      // Worked count for type 0 as control: 'ATRAS...' and 3 position rows (4), opacity (5), line
      // colour plus 9 fill, gradient and line rows (15), quality and reference point (18), line
      // join (19), width and height (21), rounding (24). This matches the 23 row branches for
      // types below 6 in jList2_mousePressed.
      if (tipoE<6) {
        if (control) {
          if (tipoE<2) {
            el[con++]="(bool) dibujar o no con redondeado";
            el[con++]="(número) asignar X al centro de redondeado";
            el[con++]="(número) asignar Y al centro de redondeado";
          }
        }
      }
      else if (tipoE<10) {
        if (control) {
          el[con++]="(número) asignar tipo extremo linea a "+ele+" (0 a 3)";
          el[con++]="(número) índice de selección de punto de "+ele;
          el[con++]="(punto) datoX,datoY para nuevo punto de "+ele;
          el[con++]="(bool) cambiar punto seleccionado por el nuevo";
          el[con++]="(bool) insertar punto nuevo en posición seleccionada";
          el[con++]="(bool) borrar punto seleccionado de "+ele;
          el[con++]="(bool) asignar o no curva al punto seleccionado de "+ele;
          el[con++]="(bool) terminar o no polígono en punto seleccionado";
          el[con++]="(bool) borrar todos los puntos de "+ele;
        }
        else {
          el[con++]="(número) índice del punto seleccionado de "+ele;
          el[con++]="(punto) datoX,datoY del punto seleccionado de "+ele;
          el[con++]="(número) número de puntos de "+ele;
          el[con++]="(bool) verdadero si punto seleccionado define curva";
          el[con++]="(bool) verdadero si punto seleccionado es fin de polígono";
        }
      }
      else if (tipoE<12) {
        if (control) {
          el[con++]="(texto/número) nuevo texto o numero a presentar en "+ele;
          if (tipoE==11) {
            el[con++]="(bool) definir si el contenido de "+ele+" será editable o no";
            el[con++]="(bool) definir si el contenido de "+ele+" tendrá fondo o no";
          }
        }
        else {
          el[con++]="(texto) texto contenido en "+ele;
          el[con++]="(número) Valor numérico contenido en "+ele;
          if (tipoE==11) {
            el[con++]="(bool) verdadero con dato aceptado de "+ele;
          }
        }
      }
      else if (tipoE==12) {
        if (control) {
          el[con++]="(texto) nueva ruta de imagen (.gif .jpg) para "+ele;
          el[con++]="(bool) cambiar imagen actual por la nueva de "+ele;
          el[con++]="(bool) usuario carga nuevo archivo imagen para "+ele;
          el[con++]="(bool) recortar imagen de la pantalla para "+ele;
        }
      }
      else if (tipoE==13) {
        if (control) {
          el[con++]="(bool) editar manualmente el contenido de "+ele;
          el[con++]="(número) índice de selección de segmento de "+ele;
          el[con++]="(número) definir tipo segmentos: números, textos, puntos (0 a 2)";
          el[con++]="(número) nuevo segmento numérico (si el tipo es 0) para "+ele;
          el[con++]="(texto) nuevo segmento de texto (si el tipo es 1) para "+ele;
          el[con++]="(punto) nuevo segmento de punto (si el tipo es 2) para "+ele;
          el[con++]="(bool) cambiar segmento seleccionado por el nuevo";
          el[con++]="(bool) insertar segmento nuevo en posición seleccionada";
          el[con++]="(bool) borrar segmento seleccionado de "+ele;
          el[con++]="(texto) nueva ruta de archivo (.txt) para "+ele;
          el[con++]="(bool) usuario define archivo para "+ele;
          el[con++]="(bool) cargar segmentos de archivo";
          el[con++]="(bool) guardar segmentos en archivo";
          el[con++]="(texto) nombre de área de texto de origen";
          el[con++]="(bool) cargar segmentos de área de texto de origen";
          el[con++]="(bool) cargar segmentos de puerta intercambio entre programas";
          el[con++]="(bool) copiar segmentos a puerta de intercambio entre programas";
          el[con++]="(bool) borrar todos los segmentos de "+ele;
        }
        else {
          el[con++]="(número) número de segmentos almacenados en "+ele;
          el[con++]="(número) índice del segmento seleccionado de "+ele;
          el[con++]="(número) tipo de segmentos: números, textos, puntos (0 a 2)";
          el[con++]="(número) número seleccionado (si el tipo es 0) de "+ele;
          el[con++]="(texto) texto seleccionado (si el tipo es 1) de "+ele;
          el[con++]="(punto) punto seleccionado (si el tipo es 2) de "+ele;
          el[con++]="(número) índice del segmento bajo el ratón";
          el[con++]="(número) índice del segmento pulsado";
        }
      }
      else if (tipoE<17) {
        if (control) {
          el[con++]="(número) índice de selección de punto de "+ele;
          el[con++]="(punto) datoX,datoY para nuevo punto de "+ele;
          el[con++]="(bool) cambiar punto seleccionado por el nuevo";
          el[con++]="(número) definir paso actual de "+ele;
        }
        else {
          el[con++]="(número) índice del punto seleccionado de "+ele;
          el[con++]="(punto) datoX,datoY del punto seleccionado de "+ele;
          el[con++]="(número) número de puntos de "+ele;
          el[con++]="(número) paso actual de "+ele;
        }
      }
    }
    else {		// SONIDOS
      el[con++]="ATRAS...";
      if (control) {
        el[con++]="(texto) nueva ruta archivo de sonido para "+ele;
        el[con++]="(bool) cambiar sonido actual por el nuevo de "+ele;
        el[con++]="(bool) ejecutar sonido una sola vez de "+ele;
        el[con++]="(bool) ejecutar sonido repetidamente de "+ele;
        el[con++]="(bool) detener el sonido de "+ele;
        el[con++]="(bool) usuario carga archivo sonido para "+ele;
      }
    }
    // Copies exactly con entries into the page array, so the list shows no trailing null rows from
    // the scratch array.
    if (control) {
      controlele=new String[con];
      for (int i=0;i<con;i++) controlele[i]=el[i];
    }
    else {
      datosele=new String[con];
      for (int i=0;i<con;i++) datosele[i]=el[i];
    }
  }
  /**
   * Prompts for a value with PideTexto and validates it. It returns defecto whenever the reply is
   * empty, has the wrong length (when nCar is above -1), or fails the numeric test. Callers place
   * the result in a caption, and for new inputs or outputs also pass it to entPag or salPag.
   */
  String dameTex(String titulo,String defecto,int nCar,boolean esNumero,
                 boolean esEntero,boolean esPositivo) {
    PideTexto tex = new PideTexto(this,titulo,true,"");
    // The preferred size is queried and discarded. The dialog is placed at 200,0 and shown, and
    // its reply is read with devuelve() once setVisible returns.
    tex.getPreferredSize();
    tex.setLocation(200,0);
    tex.setVisible(true);
    String textex=tex.devuelve();
    if (textex.length()==0||textex==null) textex="".concat(defecto);
    else {
      // nCar is an exact length. For the key-letter prompt nCar is 1, so a reply of 'ab' falls
      // back to 'a'.
      if (nCar>-1&&textex.length()!=nCar) textex="".concat(defecto);
      // Numeric test: each character must be a digit 0-9. Otherwise the first character may be '-'
      // (45) unless esPositivo is set, and one later character may be '.' (46) unless esEntero is
      // set. Example with neither flag: '-3.5' passes, while '1.2.3' fails at the second dot and
      // '3-' fails at the dash; both failures return defecto.
      if (esNumero) {
        boolean bien=true;
        boolean punto=false;
        for (int i=0;i<textex.length();i++) {
          if (textex.charAt(i)<48||textex.charAt(i)>57) {
            if (i==0) {
              if (esPositivo) {bien=false;break;}
              else if (textex.charAt(0)!=45) {bien=false;break;}
            }
            else {
              if (esEntero) {bien=false;break;}
              else if (textex.charAt(i)!=46) {bien=false;break;}
              else if (punto) {bien=false;break;}
              else punto=true;
            }
          }
        }
        if (!bien) textex="".concat(defecto);
      }
    }
    return textex;
  }
  /**
   * Registers a new input caption for the program in marco1.programa.textosEnt. Slots 0 to 3
   * correspond to the fixed rows that the opcionVar 6 branch tests, so the search starts at 4 and
   * takes the first null slot, appending one when none is free. It returns the slot minus one, the
   * same value the handler computes as index-1 when that row is pressed later. Example: with four
   * slots, the caption goes to slot 4 and 3 is returned.
   */
  int entPag(String aPoner) {			// entradas al componente
    int num=0;
    while (true) {
      if (num+4>=marco1.programa.textosEnt.size()) {marco1.programa.textosEnt.addElement(null);break;}
      else if (marco1.programa.textosEnt.elementAt(num+4)==null) break;
      else num++;
    }
    marco1.programa.textosEnt.setElementAt(new String("".concat(aPoner)),num+4);
    return num+3;
  }
  /**
   * Same slot search over textosSal for program outputs, but it returns the slot minus four,
   * matching the index-4 used at opcionFun 4. The first output lands in slot 4 and gets number 0.
   */
  int salPag(String aPoner) {			// salidas del componente
    int num=0;
    while (true) {
      if (num+4>=marco1.programa.textosSal.size()) {marco1.programa.textosSal.addElement(null);break;}
      else if (marco1.programa.textosSal.elementAt(num+4)==null) break;
      else num++;
    }
    marco1.programa.textosSal.setElementAt(new String("".concat(aPoner)),num+4);
    return num;
  }
  /**
   * Decodes a press on the left list according to the current page. Index 0 on any inner page goes
   * back one level, and submenu rows swap the list data and opcionVar. Leaf rows set
   * bloques.textoIzq to a caption and bloques.insCod to a data fragment, which always begins with
   * 82 here.
   */
  void jList1_mousePressed(MouseEvent e) {	// SELECCION EN MENUS VARIABLES
    String tex, tipo;
    int aa,bb;
    // The index is -1 when the press hit no row, and then nothing happens.
    int index=jList1.getSelectedIndex();
    if (index>-1) {
      // Top page: rows 0 to 5 open mouse, keys, constants, variables, components and sequences.
      // Sequences take page number 11, after the component submenus 6 to 10.
      if (opcionVar==0) {	// inicial	// atras original
        if (index==0) {			// RATON
          jList1.setListData(raton);
          opcionVar=1;
        }
        else if (index==1) {			// TECLAS
          jList1.setListData(teclas);
          opcionVar=2;
        }
        else if (index==2) {			// CONSTANTES
          jList1.setListData(constantes);
          opcionVar=3;
        }
        else if (index==3) {			// VARIABLES
          jList1.setListData(variables);
          opcionVar=4;
        }
        else if (index==4) {			// COMPONENTES
          jList1.setListData(datoscomp);
          opcionVar=5;
        }
        else if (index==5) {			// SECUENCIAS
          jList1.setListData(datosSec);
          opcionVar=11;
        }
      }
      else if (opcionVar==1) {	// raton
        if (index==0) {			// atras
          jList1.setListData(apliVar);
          opcionVar=0;
        }										// RATON
        else if (index==1) {
          bloques.textoIzq="(bool) estado botón izquierdo ratón";
          bloques.insCod=new byte[]{82,0};
        }
        else if (index==2) {
          bloques.textoIzq="(bool) estado botón derecho ratón";
          bloques.insCod=new byte[]{82,1};
        }
        else if (index==3) {
          bloques.textoIzq="(número) coordenada X del ratón";
          bloques.insCod=new byte[]{82,2};
        }
        else if (index==4) {
          bloques.textoIzq="(número) coordenada Y del ratón";
          bloques.insCod=new byte[]{82,3};
        }
        else if (index==5) {
          bloques.textoIzq="(punto) posición cursor del ratón";
          bloques.insCod=new byte[]{82,4};
        }
        bloques.repaint();
      }
      else if (opcionVar==2) {	// teclas
        if (index==0) {			// atras
          jList1.setListData(apliVar);
          opcionVar=0;
        }										// TECLAS
        else if (index==1) {
          // Key rows continue the mouse numbering: row n gives {82, n+4}, so Ctrl at row 2 gives
          // 6.
          bloques.textoIzq="(bool) verdadero si se pulsa una tecla";
          bloques.insCod=new byte[]{82,5};
        }
        else if (index==2) {
          bloques.textoIzq="(bool) verdadero si se pulsa Ctrl";
          bloques.insCod=new byte[]{82,6};
        }
        else if (index==3) {
          bloques.textoIzq="(bool) verdadero si se pulsa May";
          bloques.insCod=new byte[]{82,7};
        }
        else if (index==4) {
          bloques.textoIzq="(bool) verdadero si se pulsa Alt";
          bloques.insCod=new byte[]{82,8};
        }
        else if (index==5) {
          bloques.textoIzq="(bool) verdadero si se pulsa AltGr";
          bloques.insCod=new byte[]{82,9};
        }
        else if (index==6) {
          // The typed letter (one character, default 'a') appears only in the caption. The
          // fragment carries two zero bytes after the sub-code.
          bloques.textoIzq="(bool) verdadero si se pulsa "+dameTex("Letra de tecla a comprobar","a",1,false,false,false);
          bloques.insCod=new byte[]{82,10,0,0};
        }
        else if (index==7) {
          // The key code must consist of digits only, with no sign or dot. Anything else,
          // including an empty reply, becomes '0'.
          bloques.textoIzq="(bool) verdadero pulsando tecla de código "+dameTex("Código de tecla a comprobar","0",-1,true,true,true);
          bloques.insCod=new byte[]{82,11,0,0};
        }
        else if (index==8) {		// texto
          bloques.textoIzq="(texto) caracter de tecla pulsada";
          bloques.insCod=new byte[]{82,12};
        }
        else if (index==9) {		// código
          bloques.textoIzq="(número) código de tecla pulsada";
          bloques.insCod=new byte[]{82,13};
        }
      }
      else if (opcionVar==3) {		// CONSTANTES
        if (index==0) {					// atras original
          jList1.setListData(apliVar);
          opcionVar=0;
        }
        else if (index==1) {
          // Constant rows continue from 14: true is 14 and false 15, then number 16, text 17 and
          // point 18.
          bloques.textoIzq="(bool) verdadero";
          bloques.insCod=new byte[]{82,14};
        }
        else if (index==2) {
          bloques.textoIzq="(bool) falso";
          bloques.insCod=new byte[]{82,15};
        }
        else if (index==3) {
          // Numbers may be negative and decimal here; invalid input becomes '0'.
          bloques.textoIzq="(número) valor constante "+dameTex("Valor de la constante","0",-1,true,false,false);
          bloques.insCod=new byte[]{82,16,0,0};
        }
        else if (index==4) {
          bloques.textoIzq="(texto) "+dameTex("Texto fijo de entrada","texto fijo",-1,false,false,false);
          bloques.insCod=new byte[]{82,17,0,0};
        }
        else if (index==5) {		// coordenadas
          // Two prompts, X then Y, joined with a comma to match the 'x,y' form of point captions.
          bloques.textoIzq="(punto) "+dameTex("Coordenada X del punto","0",-1,true,false,false)+","+dameTex("Coordenada Y del punto","0",-1,true,false,false);
          bloques.insCod=new byte[]{82,18,0,0};
        }
      }
      else if (opcionVar==4) {			// VARIABLES
        if (index==0) {					// atras original
          jList1.setListData(apliVar);
          opcionVar=0;
        }
        else {
          // Existing variable: the caption, for example '(número) VARIABLE 12', is split into its
          // type, found between the first character and ')', and its number, found after the last
          // space. The number is split into two bytes as nVar/80 and nVar%80, here 0 and 12. The
          // type picks sub-code 20 to 23 for bool, number, text or point; anything other than the
          // first three types is treated as a point.
          tex="".concat(variables[index]);
          bloques.textoIzq=tex;
          tipo=tex.substring(1,tex.indexOf(')'));
          tex=tex.substring(tex.lastIndexOf(' ')+1,tex.length());
          int nVar=(int)bloques.dameNum(tex);		// número de variable
          aa=(byte)(nVar/80);
          bb=(byte)(nVar%80);										// variables
          if (tipo.equals("bool")) bloques.insCod=new byte[]{82,20,(byte)(aa),(byte)(bb),0,0};
          else if (tipo.equals("número")) bloques.insCod=new byte[]{82,21,(byte)(aa),(byte)(bb),0,0};
          else if (tipo.equals("texto")) bloques.insCod=new byte[]{82,22,(byte)(aa),(byte)(bb),0,0};
          else bloques.insCod=new byte[]{82,23,(byte)(aa),(byte)(bb),0,0};
        }
      }
      else if (opcionVar==5) {			// COMPONENTES
        if (index==0) {					// atras original
          jList1.setListData(apliVar);
          opcionVar=0;
        }
        else if (index==1) {	// a) la propia aplicacion
          jList1.setListData(marco1.programa.textosEnt);
          opcionVar=6;
        }
        else {
          // Rows from 2 on are components, with row-2 indexing tiposCom and nombresCom. Type 0
          // opens the graphic data page; any other type opens the page-output list.
          int TipoC=((Integer)marco1.tiposCom.elementAt(index-2)).intValue(); // resto índice adicional
          if (TipoC==0) {		// b) grafico
            nombrecom=((String)marco1.nombresCom.elementAt(index-2)).toString();
            varGrafico();
            jList1.setListData(vargrafico);
            opcionVar=7;
            tipocom=0;
          }
          else {		// c) otra pagina
            nombrepag=((String)marco1.nombresCom.elementAt(index-2)).toString();
            varPagina();
            jList1.setListData(varpagina);
            opcionVar=9;
            tipocom=1;
          }
        }
      }
      else if (opcionVar==6) {	// datos de la propia aplicacion
        if (index==0) {		// atras
          jList1.setListData(datoscomp);
          opcionVar=5;
        }
        else if (index==1) {			// nueva entrada bool
          // Asks for a caption for a new boolean input. An empty reply leaves only the prefix,
          // which is detected and turns the caption to null, so no input is registered. Otherwise
          // entPag stores the caption, its number becomes the third fragment byte, and the list is
          // reloaded so the new row shows.
          bloques.textoIzq="(bool) "+dameTex("Definir nueva entrada bool para crear componente","",-1,false,false,false);
          if (bloques.textoIzq.equals("(bool) ")) bloques.textoIzq=null;
          else {
            bloques.insCod=new byte[]{82,24,(byte)entPag(bloques.textoIzq)};
            jList1.setListData(marco1.programa.textosEnt);
          }
        }
        else if (index==2) {		// nueva entrada numérica
          bloques.textoIzq="(número) "+dameTex("Definir nueva entrada numérica para crear componente","",-1,false,false,false);
          if (bloques.textoIzq.equals("(número) ")) bloques.textoIzq=null;
          else {
            bloques.insCod=new byte[]{82,25,(byte)entPag(bloques.textoIzq)};
            jList1.setListData(marco1.programa.textosEnt);
          }
        }
        else if (index==3) {		// nueva entrada texto
          bloques.textoIzq="(texto) "+dameTex("Definir nueva entrada de texto para crear componente","",-1,false,false,false);
          if (bloques.textoIzq.equals("(texto) ")) bloques.textoIzq=null;
          else {
            bloques.insCod=new byte[]{82,26,(byte)entPag(bloques.textoIzq)};
            jList1.setListData(marco1.programa.textosEnt);
          }
        }
        else if (marco1.programa.textosEnt.elementAt(index)!=null) {	// nombres de entradas
          tex=((String)marco1.programa.textosEnt.elementAt(index)).toString();
          bloques.textoIzq="".concat(tex);
          if (tex.substring(0,5).equals("(bool")) bloques.insCod=new byte[]{82,24,(byte)(index-1)};
          else if (tex.substring(0,5).equals("(núme")) bloques.insCod=new byte[]{82,25,(byte)(index-1)};
          else bloques.insCod=new byte[]{82,26,(byte)(index-1)};
        }
      }
      else if (opcionVar==7) {	// c) grafico
        // The component's position is looked up before the row test and becomes the third fragment
        // byte. A fourth byte of 1 to 6 names a component-level value; 0 in that byte is used for
        // the element values decoded at opcionVar 10.
        int nCom=marco1.nombresCom.indexOf(new String(nombrecom));	// lugar en el vector
        if (index==0) {		// atras
          jList1.setListData(datoscomp);
          opcionVar=5;
        }
        else if (index==1) {			// elemento
          varEle();
          jList1.setListData(varele);
          opcionVar=8;
        }
        else if (index==2) {
          bloques.textoIzq="(texto) "+nombrecom;
          bloques.insCod=new byte[]{82,19,(byte)(nCom),1};
        }
        else if (index==3) {		// paso actual
          bloques.textoIzq="(número) paso actual de "+nombrecom;
          bloques.insCod=new byte[]{82,19,(byte)(nCom),2};
        }
        else if (index==4) {		// numero de pasos
          bloques.textoIzq="(número) número de pasos de "+nombrecom;
          bloques.insCod=new byte[]{82,19,(byte)(nCom),3};
        }
        else if (index==5) {		// estado que se dibuja
          bloques.textoIzq="(bool) verdadero si "+nombrecom+" se dibuja";
          bloques.insCod=new byte[]{82,19,(byte)(nCom),4};
        }
        else if (index==6) {		// coorX
          bloques.textoIzq="(número) posición X de "+nombrecom;
          bloques.insCod=new byte[]{82,19,(byte)(nCom),5};
        }
        else if (index==7) {		// coorY
          bloques.textoIzq="(número) posición Y de "+nombrecom;
          bloques.insCod=new byte[]{82,19,(byte)(nCom),6};
        }
      }
      else if (opcionVar==8) {		// d) elemento dentro de vargrafico
        // Back from the element list shows vargrafico again without rebuilding it, since it still
        // holds nombrecom's rows.
        if (index==0) {		// atras
          jList1.setListData(vargrafico);
          opcionVar=7;
        }
        else {						// datos del elemento
          // Element row index-1 is the element's position in both tiposEle and nombresEle of the
          // Grafico. Its type decides which rows elemento builds for the data page.
          int icom=marco1.nombresCom.indexOf(new String(nombrecom));	// lugar en el vector
          Grafico gra=(Grafico)marco1.componentes.elementAt(icom);
          tipoele=((Integer)gra.tiposEle.elementAt(index-1)).intValue();
          nombreele=((String)gra.nombresEle.elementAt(index-1)).toString();
          opcionVar=10;
          elemento(nombrecom,tipoele,nombreele,false);
          jList1.setListData(datosele);
        }
      }
      else if (opcionVar==9) {		// e) pagina
        if (index==0) {		// atras
          jList1.setListData(datoscomp);
          opcionVar=5;
        }
        else if (varpagina[index]!=null) {
          // Another page's output: the third byte is the page's position in nombresCom, and the
          // fourth is the output number, row-1.
          int num=marco1.nombresCom.indexOf(nombrepag);
          bloques.textoIzq="".concat(varpagina[index]);
          bloques.insCod=new byte[]{82,27,(byte)(num),(byte)(index-1)};
        }
      }
      else if (opcionVar==10) {		// f) elemento dentro de vargrafico
        // Element data fragments have the form {82,19,component,0,element,property}. The property
        // byte depends on both row and type, because each type's rows come in the order elemento
        // built them. The same property numbers are used in the control fragments, for example 14
        // for X and 6 for opacity.
        int nCom=marco1.nombresCom.indexOf(new String(nombrecom));
        Grafico gra=(Grafico)marco1.componentes.elementAt(nCom);
        int nEle=gra.nombresEle.indexOf(new String(nombreele));
        if (index==0) {		// atras
          jList1.setListData(varele);
          opcionVar=8;
        }
        else if (tipoele<6) {
          if (index==1) {		//  X relativa
            bloques.textoIzq="(número) X relativa de "+nombrecom+"."+nombreele;
            bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),14};
          }
          else if (index==2) {		//  Y relativa
            bloques.textoIzq="(número) Y relativa de "+nombrecom+"."+nombreele;
            bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),15};
          }
          else if (index==3) {		//  opacidad
            bloques.textoIzq="(número) opacidad de "+nombrecom+"."+nombreele;
            bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),6};
          }
          else if (index==4) {		//  color linea
            bloques.textoIzq="(número) color linea de "+nombrecom+"."+nombreele;
            bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),2};
          }
          else if (index==5) {		//  color relleno
            bloques.textoIzq="(número) color relleno de "+nombrecom+"."+nombreele;
            bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),3};
          }
          else if (index==6) {		//  color gradiente
            bloques.textoIzq="(número) color gradiente de "+nombrecom+"."+nombreele;
            bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),4};
          }
          else if (index==7) {		//  X inicial gradiente
            bloques.textoIzq="(número) X inicial grad. de "+nombrecom+"."+nombreele;
            bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),20};
          }
          else if (index==8) {		//  Y inicial gradiente
            bloques.textoIzq="(número) Y inicial grad. de "+nombrecom+"."+nombreele;
            bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),21};
          }
          else if (index==9) {		//  X final gradiente
            bloques.textoIzq="(número) X final grad. de "+nombrecom+"."+nombreele;
            bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),22};
          }
          else if (index==10) {		//  Y final gradiente
            bloques.textoIzq="(número) Y final grad. de "+nombrecom+"."+nombreele;
            bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),23};
          }
          else if (index==11) {		//  grosor
            bloques.textoIzq="(número) grosor linea de "+nombrecom+"."+nombreele;
            bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),5};
          }
          else if (index==12) {		//  X pto. referencia
            bloques.textoIzq="(número) X referencia de "+nombrecom+"."+nombreele;
            bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),26};
          }
          else if (index==13) {		//  Y pto. referencia
            bloques.textoIzq="(número) Y referencia de "+nombrecom+"."+nombreele;
            bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),27};
          }
          else if (index==14) {		//  elemento pulsado
            bloques.textoIzq="(bool) verd. si "+nombrecom+"."+nombreele+" pulsado";
            bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),28};
          }
          else if (index==15) {		//  elemento sobre raton
            bloques.textoIzq="(bool) verd. si ratón sobre "+nombrecom+"."+nombreele;
            bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),29};
          }
          else if (index==16) {		//  anchura
            bloques.textoIzq="(número) anchura de "+nombrecom+"."+nombreele;
            bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),16};
          }
          else if (index==17) {		//  altura
            bloques.textoIzq="(número) altura de "+nombrecom+"."+nombreele;
            bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),17};
          }
        }
        else if (tipoele!=6) {
          // Types 7 to 9: the first 15 rows match those of types below 6. Rows 16 to 20 then cover
          // the point list, because these types have no width and height rows.
          if (tipoele<10) {
            if (index==1) {		//  X relativa
              bloques.textoIzq="(número) posición X de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),14};
            }
            else if (index==2) {		//  Y relativa
              bloques.textoIzq="(número) posición Y de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),15};
            }
            else if (index==3) {		//  opacidad
              bloques.textoIzq="(número) opacidad de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),6};
            }
            else if (index==4) {		//  color linea
              bloques.textoIzq="(número) color linea de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),2};
            }
            else if (index==5) {		//  color relleno
              bloques.textoIzq="(número) color relleno de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),3};
            }
            else if (index==6) {		//  color gradiente
              bloques.textoIzq="(número) color gradiente de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),4};
            }
            else if (index==7) {		//  X inicial gradiente
              bloques.textoIzq="(número) X inicial gradiente de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),20};
            }
            else if (index==8) {		//  Y inicial gradiente
              bloques.textoIzq="(número) Y inicial gradiente de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),21};
            }
            else if (index==9) {		//  X final gradiente
              bloques.textoIzq="(número) X final gradiente de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),22};
            }
            else if (index==10) {		//  Y final gradiente
              bloques.textoIzq="(número) Y final gradiente de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),23};
            }
            else if (index==11) {		//  grosor
              bloques.textoIzq="(número) grosor linea de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),5};
            }
            else if (index==12) {		//  X pto. referencia
              bloques.textoIzq="(número) X referencia de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),26};
            }
            else if (index==13) {		//  Y pto. referencia
              bloques.textoIzq="(número) Y referencia de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),27};
            }
            else if (index==14) {		//  elemento pulsado
              bloques.textoIzq="(bool) verdadero si "+nombrecom+"."+nombreele+" pulsado";
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),28};
            }
            else if (index==15) {		//  elemento sobre raton
              bloques.textoIzq="(bool) verdadero si ratón sobre "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),29};
            }
            else if (index==16) {		//  numero punto seleccionado
              bloques.textoIzq="(número) orden punto selecc. de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),34};
            }
            else if (index==17) {		//  coordenada del punto seleccionado
              bloques.textoIzq="(punto) X,Y de punto selecc. de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),35};
            }
            else if (index==18) {		//  número de puntos
              bloques.textoIzq="(número) número de puntos de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),36};
            }
            else if (index==19) {		//  punto seleccionado es curva
              bloques.textoIzq="(bool) verd. si pto. sel. es curva en "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),37};
            }
            else if (index==20) {		//  punto seleccionado es final
              bloques.textoIzq="(bool) verd. si pto. sel. es final en "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),38};
            }
          }
          else if (tipoele<12) {
            if (index==1) {		//  X relativa
              bloques.textoIzq="(número) posición X de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),14};
            }
            else if (index==2) {		//  Y relativa
              bloques.textoIzq="(número) posición Y de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),15};
            }
            else if (index==3) {		//  opacidad
              bloques.textoIzq="(número) opacidad de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),6};
            }
            else if (index==4) {		//  color linea
              bloques.textoIzq="(número) color linea de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),2};
            }
            else if (index==5) {		//  color relleno
              bloques.textoIzq="(número) color relleno de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),3};
            }
            else if (index==6) {		//  color gradiente
              bloques.textoIzq="(número) color gradiente de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),4};
            }
            else if (index==7) {		//  X inicial gradiente
              bloques.textoIzq="(número) X inicial gradiente de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),20};
            }
            else if (index==8) {		//  Y inicial gradiente
              bloques.textoIzq="(número) Y inicial gradiente de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),21};
            }
            else if (index==9) {		//  X final gradiente
              bloques.textoIzq="(número) X final gradiente de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),22};
            }
            else if (index==10) {		//  Y final gradiente
              bloques.textoIzq="(número) Y final gradiente de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),23};
            }
            else if (index==11) {		//  grosor
              bloques.textoIzq="(número) grosor linea de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),5};
            }
            else if (index==12) {		//  X pto. referencia
              bloques.textoIzq="(número) X referencia de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),26};
            }
            else if (index==13) {		//  Y pto. referencia
              bloques.textoIzq="(número) Y referencia de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),27};
            }
            else if (index==14) {		//  elemento pulsado
              bloques.textoIzq="(bool) verdadero si "+nombrecom+"."+nombreele+" pulsado";
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),28};
            }
            else if (index==15) {		//  elemento sobre raton
              bloques.textoIzq="(bool) verdadero si ratón sobre "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),29};
            }
            else if (index==16) {		//  anchura
              bloques.textoIzq="(número) anchura de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),16};
            }
            else if (index==17) {		//  altura
              bloques.textoIzq="(número) altura de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),17};
            }
            else if (index==18) {		//  texto elemento
              bloques.textoIzq="(texto) contenido de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),12};
            }
            else if (index==19) {		//  valor numérico elemento
              bloques.textoIzq="(número) Valor numérico de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),41};
            }
            else if (index==20) {		//  dato aceptado
              bloques.textoIzq="(bool) verdadero con dato aceptado de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),44};
            }
          }
          else if (tipoele==12) {
            if (index==1) {		//  X relativa
              bloques.textoIzq="(número) posición X de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),14};
            }
            else if (index==2) {		//  Y relativa
              bloques.textoIzq="(número) posición Y de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),15};
            }
            else if (index==3) {		//  opacidad
              bloques.textoIzq="(número) opacidad de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),6};
            }
            else if (index==4) {		//  X pto. referencia
              bloques.textoIzq="(número) X referencia de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),26};
            }
            else if (index==5) {		//  Y pto. referencia
              bloques.textoIzq="(número) Y referencia de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),27};
            }
            else if (index==6) {		//  elemento pulsado
              bloques.textoIzq="(bool) verdadero si "+nombrecom+"."+nombreele+" pulsado";
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),28};
            }
            else if (index==7) {		//  elemento sobre raton
              bloques.textoIzq="(bool) verdadero si ratón sobre "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),29};
            }
            else if (index==8) {		//  anchura
              bloques.textoIzq="(número) anchura de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),16};
            }
            else if (index==9) {		//  altura
              bloques.textoIzq="(número) altura de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),17};
            }
          }
          else if (tipoele==13) {
            if (index==1) {		//  X relativa
              bloques.textoIzq="(número) posición X de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),14};
            }
            else if (index==2) {		//  Y relativa
              bloques.textoIzq="(número) posición Y de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),15};
            }
            else if (index==3) {		//  opacidad
              bloques.textoIzq="(número) opacidad de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),6};
            }
            else if (index==4) {		//  color linea
              bloques.textoIzq="(número) color linea de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),2};
            }
            else if (index==5) {		//  n seg.
              bloques.textoIzq="(número) número de segmentos en "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),13};
            }
            else if (index==6) {		//  seg. seleccion.
              bloques.textoIzq="(número) orden segmento selec. de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),39};
            }
            else if (index==7) {		//  tipo de segmentos
              bloques.textoIzq="(número) números/textos/puntos(0 a 2) "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),40};
            }
            else if (index==8) {		//  numero segm. seleccionado
              bloques.textoIzq="(número) número seleccionado de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),41};
            }
            else if (index==9) {		//  texto segm. seleccionado
              bloques.textoIzq="(texto) texto seleccionado de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),42};
            }
            else if (index==10) {		//  punto segm. seleccionado
              bloques.textoIzq="(punto) punto seleccionado de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),35};
            }
            else if (index==11) {		//  indice segmento bajo el raton
              bloques.textoIzq="(número) índice seg. bajo ratón en "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),58};
            }
            else if (index==12) {		//  indice segmento pulsado
              bloques.textoIzq="(número) índice seg. pulsado en "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),59};
            }
          }
          else if (tipoele<17) {
            if (index==1) {		//  X relativa
              bloques.textoIzq="(número) posición X de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),14};
            }
            else if (index==2) {		//  Y relativa
              bloques.textoIzq="(número) posición Y de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),15};
            }
            else if (index==3) {		//  n o punto seleccionado
              bloques.textoIzq="(número) orden punto selec. de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),34};
            }
            else if (index==4) {		//  punto seleccionado
              bloques.textoIzq="(punto) X,Y del punto selec. de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),35};
            }
            else if (index==5) {		//  número de puntos
              bloques.textoIzq="(número) número de puntos de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),36};
            }
            else if (index==6) {		//  paso actual
              bloques.textoIzq="(número) paso actual de "+nombrecom+"."+nombreele;
              bloques.insCod=new byte[]{82,19,(byte)(nCom),0,(byte)(nEle),43};
            }
          }
        }
      }
      else if (opcionVar==11) {		// SECUENCIAS
        if (index==0) {			// atras
          jList1.setListData(apliVar);
          opcionVar=0;
        }
        else if (index==1) {
          bloques.textoIzq="(número) secuencia seleccionada";
          bloques.insCod=new byte[]{82,28};
        }
        else if (index==2) {
          bloques.textoIzq="(número) etapa seleccionada";
          bloques.insCod=new byte[]{82,29};
        }
        else if (index==3) {
          bloques.textoIzq="(bool) verd. si etapa selec. es activa";
          bloques.insCod=new byte[]{82,30};
        }
        else if (index==4) {
          bloques.textoIzq="(número) tiempo de etapa en cent. seg.";
          bloques.insCod=new byte[]{82,31};
        }
      }
      // Clears the highlight and redraws the list, so no row appears selected after each press,
      // including presses that swapped the list data.
      jList1.setSelectedIndex(-1);
      jList1.repaint();
    }
  }
  /**
   * Right-list counterpart of jList1_mousePressed. Back and submenu rows work the same way, and
   * leaf rows set bloques.textoDer and a fragment starting with 86 in bloques.insCod.
   */
  void jList2_mousePressed(MouseEvent e) {	// SELECCION EN MENUS FUNCIONES
    String tex,tipo;
    int aa,bb;
    // The index is -1 for a press on no row, which includes every press while the list is empty
    // because origen is 3.
    int index=jList2.getSelectedIndex();
    if (index>-1) {
      // Top page rows open application control, variable creation, component control and sequence
      // control. Sequence control is page 9.
      if (opcionFun==0) {		// inicial	// atras original
        if (index==0) {			// CONTROL DE LA APLICACIÓN
          jList2.setListData(controlapli);
          opcionFun=1;
        }
        else if (index==1) {			// CREAR DATOS VARIABLES
          jList2.setListData(creaVar);
          opcionFun=2;
        }
        else if (index==2) {			// CONTROL DE COMPONENTES
          jList2.setListData(controlcomp);
          opcionFun=3;
        }
        else if (index==3) {			// CONTROL DE SECUENCIAS
          jList2.setListData(controlSec);
          opcionFun=9;
        }
      }
      else if (opcionFun==1) {	// control de la aplicacion
        if (index==0) {			// atras
          jList2.setListData(apliFun);
          opcionFun=0;
        }										// CONTROL DE LA APLICACIÓN
        else if (index==1) {
          // Application control: rows 1 to 11 give sub-codes 5 to 15 in order. From row 12 on,
          // each row has its own sub-code as written below, so the mapping cannot be derived from
          // the row number.
          bloques.textoDer="(número) ciclos por segundo (0 a 50)";
          bloques.insCod=new byte[]{86,5};
        }
        else if (index==2) {
          bloques.textoDer="(número) anchura de panel programa";
          bloques.insCod=new byte[]{86,6};
        }
        else if (index==3) {
          bloques.textoDer="(número) altura de panel programa";
          bloques.insCod=new byte[]{86,7};
        }
        else if (index==4) {
          bloques.textoDer="(número) tipo de cursor (0 a 13)";
          bloques.insCod=new byte[]{86,8};
        }
        else if (index==5) {
          bloques.textoDer="(número) X actualización panel prog.";
          bloques.insCod=new byte[]{86,9};
        }
        else if (index==6) {
          bloques.textoDer="(número) Y actualización panel prog.";
          bloques.insCod=new byte[]{86,10};
        }
        else if (index==7) {
          bloques.textoDer="(número) ancho actualización panel prog.";
          bloques.insCod=new byte[]{86,11};
        }
        else if (index==8) {
          bloques.textoDer="(número) alto actualización panel prog.";
          bloques.insCod=new byte[]{86,12};
        }
        else if (index==9) {
          bloques.textoDer="(número) X relativa del contenido";
          bloques.insCod=new byte[]{86,13};
        }
        else if (index==10) {
          bloques.textoDer="(número) Y relativa del contenido";
          bloques.insCod=new byte[]{86,14};
        }
        else if (index==11) {
          bloques.textoDer="(número) escala del contenido";
          bloques.insCod=new byte[]{86,15};
        }
        else if (index==12) {
          bloques.textoDer="(bool) conf. impresión panel prog.";
          bloques.insCod=new byte[]{86,34};
        }
        else if (index==13) {
          bloques.textoDer="(bool) imprimir panel programa";
          bloques.insCod=new byte[]{86,16};
        }
        else if (index==14) {
          bloques.textoDer="(texto) nombre de otra aplicación";
          bloques.insCod=new byte[]{86,17};
        }
        else if (index==15) {
          bloques.textoDer="(bool) ejecutar aplicación";
          bloques.insCod=new byte[]{86,18};
        }
        else if (index==16) {
          bloques.textoDer="(texto) ruta de página web";
          bloques.insCod=new byte[]{86,19};
        }
        else if (index==17) {
          bloques.textoDer="(bool) abrir página web";
          bloques.insCod=new byte[]{86,20};
        }
        else if (index==18) {
          bloques.textoDer="(bool) salir del programa";
          bloques.insCod=new byte[]{86,21};
        }
        else if (index==19) {
          bloques.textoDer="(bool) mantener fondo";
          bloques.insCod=new byte[]{86,26};
        }
        else if (index==20) {
          bloques.textoDer="(número) seleccionar subrutina";
          bloques.insCod=new byte[]{86,27};
        }
        else if (index==21) {
          bloques.textoDer="(bool) ejecutar subrutina selec.";
          bloques.insCod=new byte[]{86,28};
        }
        else if (index==22) {
          bloques.textoDer="(número) alejamiento del observador";
          bloques.insCod=new byte[]{86,36};
        }
        else if (index==23) {
          bloques.textoDer="(número) X absoluta del observador";
          bloques.insCod=new byte[]{86,37};
        }
        else if (index==24) {
          bloques.textoDer="(número) Y absoluta del observador";
          bloques.insCod=new byte[]{86,38};
          }
      }
      else if (opcionFun==2) {		// CREAR VARIABLES
        if (index==0) {				// atras original
          jList2.setListData(apliFun);
          opcionFun=0;
        }
        else if (index<5) {
          // New variable: varLibre picks the lowest number not yet listed in creaVar. Its two
          // bytes, nVar/80 and nVar%80, follow the type sub-code 0 to 3, which is the pattern
          // iniVar later finds. Example: with variables 0 and 1 listed, the new one is 2, giving
          // {86,t,0,2,0,0}.
          int nVar=varLibre();
          tex="";
          aa=(byte)(nVar/80);
          bb=(byte)(nVar%80);
          if (index==1) {		// ----------------------> se crean variables de varios tipos
            bloques.textoDer="(bool) VARIABLE "+nVar;
            bloques.insCod=new byte[]{86,0,(byte)(aa),(byte)(bb),0,0};
          }
          else if (index==2) {
            bloques.textoDer="(número) VARIABLE "+nVar;
            bloques.insCod=new byte[]{86,1,(byte)(aa),(byte)(bb),0,0};
          }
          else if (index==3) {
            bloques.textoDer="(texto) VARIABLE "+nVar;
            bloques.insCod=new byte[]{86,2,(byte)(aa),(byte)(bb),0,0};
          }
          else {
            bloques.textoDer="(punto) VARIABLE "+nVar;
            bloques.insCod=new byte[]{86,3,(byte)(aa),(byte)(bb),0,0};
          }
        }
        else {
          // An existing variable chosen from the creation page is decoded from its caption exactly
          // as at opcionVar 4, but gets the creation sub-codes 0 to 3.
          tex="".concat(creaVar[index]);
          bloques.textoDer=tex;
          tipo=tex.substring(1,tex.indexOf(')'));
          tex=tex.substring(tex.lastIndexOf(' ')+1,tex.length());
          int nVar=(int)bloques.dameNum(tex);		// número de variable
          aa=(byte)(nVar/80);
          bb=(byte)(nVar%80);										// variables
          if (tipo.equals("bool")) bloques.insCod=new byte[]{86,0,(byte)(aa),(byte)(bb),0,0};
          else if (tipo.equals("número")) bloques.insCod=new byte[]{86,1,(byte)(aa),(byte)(bb),0,0};
          else if (tipo.equals("texto")) bloques.insCod=new byte[]{86,2,(byte)(aa),(byte)(bb),0,0};
          else bloques.insCod=new byte[]{86,3,(byte)(aa),(byte)(bb),0,0};
        }
      }
      else if (opcionFun==3) {			// CONTROL DE COMPONENTES
        if (index==0) {					// atras original
          jList2.setListData(apliFun);
          opcionFun=0;
        }
        else if (index==1) {		// a) la propia aplicacion
          // Program outputs come directly from textosSal. As at opcionVar 6, the first four rows
          // are treated as back and the three 'new output' actions.
          jList2.setListData(marco1.programa.textosSal);
          opcionFun=4;
        }
        else {
          // Rows from 2 on are components, looked up at row-2. Type 0 opens the graphic control
          // page; other types open the page's input list.
          int TipoC=((Integer)marco1.tiposCom.elementAt(index-2)).intValue(); // resto índice adicional
          if (TipoC==0) {		// b) grafico
            nombreco=((String)marco1.nombresCom.elementAt(index-2)).toString();
            funGrafico();
            jList2.setListData(fungrafico);
            opcionFun=5;
            tipoco=0;
          }
          else {		// c) otra pagina
            nombrepa=((String)marco1.nombresCom.elementAt(index-2)).toString();
            funPagina();
            jList2.setListData(funpagina);
            opcionFun=7;
            tipoco=1;
          }
        }
      }
      else if (opcionFun==4) {		// datos de la propia aplicacion
        if (index==0) {				// atras
          jList2.setListData(controlcomp);
          opcionFun=3;
        }
        else if (index==1) {		// nueva salida bool
          // New boolean output: an empty name cancels. Otherwise salPag registers the name, its
          // number goes into the fragment, and the list is reloaded.
          bloques.textoDer="(bool) "+dameTex("Definir nueva salida bool para crear componente","",-1,false,false,false);
          if (bloques.textoDer.equals("(bool) ")) bloques.textoDer=null;
          else {
            bloques.insCod=new byte[]{86,22,(byte)salPag(bloques.textoDer)};
            jList2.setListData(marco1.programa.textosSal);
          }
        }
        else if (index==2) {		// nueva salida numerica
          bloques.textoDer="(número) "+dameTex("Definir nueva salida numérica para crear componente","",-1,false,false,false);
          if (bloques.textoDer.equals("(número) ")) bloques.textoDer=null;
          else {
            bloques.insCod=new byte[]{86,23,(byte)salPag(bloques.textoDer)};
            jList2.setListData(marco1.programa.textosSal);
          }
        }
        else if (index==3) {		// nueva salida de texto
          bloques.textoDer="(texto) "+dameTex("Definir nueva salida de texto para crear componente","",-1,false,false,false);
          if (bloques.textoDer.equals("(texto) ")) bloques.textoDer=null;
          else {
            bloques.insCod=new byte[]{86,24,(byte)salPag(bloques.textoDer)};
            jList2.setListData(marco1.programa.textosSal);
          }
        }
        else if (marco1.programa.textosSal.elementAt(index)!=null) {	// nombres de salidas
          tex=((String)marco1.programa.textosSal.elementAt(index)).toString();
          bloques.textoDer="".concat(tex);
          // Existing output: the type comes from the caption prefix and the number is index-4,
          // matching the value salPag returned.
          if (tex.substring(0,5).equals("(bool")) bloques.insCod=new byte[]{86,22,(byte)(index-4)};
          else if (tex.substring(0,5).equals("(núme")) bloques.insCod=new byte[]{86,23,(byte)(index-4)};
          else bloques.insCod=new byte[]{86,24,(byte)(index-4)};
        }
      }
      else if (opcionFun==5) {	// c) grafico
        // Component-level control fragments are {86,4,component,1..11}. Element fragments put 0 in
        // the fourth byte instead.
        int nCom=marco1.nombresCom.indexOf(new String(nombreco));	// lugar en el vector
        if (index==0) {		// atras
          jList2.setListData(controlcomp);
          opcionFun=3;
        }
        else if (index==1) {			// elemento
          funEle();
          jList2.setListData(funele);
          opcionFun=6;
        }
        else if (index==2) {		// paso actual
          bloques.textoDer="(número) paso actual de "+nombreco;
          bloques.insCod=new byte[]{86,4,(byte)(nCom),1};
        }
        else if (index==3) {
          bloques.textoDer="(bool) dibujar o no "+nombreco;
          bloques.insCod=new byte[]{86,4,(byte)(nCom),2};
        }
        else if (index==4) {
          bloques.textoDer="(número) coordenada X de "+nombreco;
          bloques.insCod=new byte[]{86,4,(byte)(nCom),3};
        }
        else if (index==5) {
          bloques.textoDer="(número) coordenada Y de "+nombreco;
          bloques.insCod=new byte[]{86,4,(byte)(nCom),4};
        }
        else if (index==6) {		// rotación alfa 3D
          bloques.textoDer="(número) rotación alfa en plano de "+nombreco+" (3D)";
          bloques.insCod=new byte[]{86,4,(byte)(nCom),5};
        }
        else if (index==7) {		// inclinación beta 3D
          bloques.textoDer="(número) inclinación beta en plano de "+nombreco+" (3D)";
          bloques.insCod=new byte[]{86,4,(byte)(nCom),6};
        }
        else if (index==8) {		// desplazamiento en X
          bloques.textoDer="(número) desplazamiento en X de "+nombreco+" (3D)";
          bloques.insCod=new byte[]{86,4,(byte)(nCom),7};
        }
        else if (index==9) {		// desplazamiento en Y
          bloques.textoDer="(número) desplazamiento en Y de "+nombreco+" (3D)";
          bloques.insCod=new byte[]{86,4,(byte)(nCom),8};
        }
        else if (index==10) {		// desplazamiento en Z
          bloques.textoDer="(número) desplazamiento en Z de "+nombreco+" (3D)";
          bloques.insCod=new byte[]{86,4,(byte)(nCom),9};
        }
        else if (index==11) {		// habilita perspectiva
          bloques.textoDer="(bool) habilitar perspectiva en "+nombreco;
          bloques.insCod=new byte[]{86,4,(byte)(nCom),10};
        }
        else if (index==12) {		// rotación gamma 3D
          bloques.textoDer="(número) rotación gamma en plano de "+nombreco+" (3D)";
          bloques.insCod=new byte[]{86,4,(byte)(nCom),11};
        }
      }
      else if (opcionFun==6) {		// d) elemento dentro de fungrafico
        if (index==0) {		// atras
          // Back to the component page reruns funGrafico, rebuilding the page from nombreco before
          // showing it.
          funGrafico();
          jList2.setListData(fungrafico);
          opcionFun=5;
        }
        else {						// datos del elemento
          // Element row index-1 selects the element's type and name in the Grafico. elemento then
          // builds the control page for that type.
          int icom=marco1.nombresCom.indexOf(new String(nombreco));	// lugar en el vector
          Grafico gra=(Grafico)marco1.componentes.elementAt(icom);
          tipoel=((Integer)gra.tiposEle.elementAt(index-1)).intValue();
          nombreel=((String)gra.nombresEle.elementAt(index-1)).toString();
          opcionFun=8;
          elemento(nombreco,tipoel,nombreel,true);
          jList2.setListData(controlele);
        }
      }
      else if (opcionFun==7) {		// e) pagina
        if (index==0) {		// atras
          jList2.setListData(controlcomp);
          opcionFun=3;
        }
        else if (funpagina[index]!=null) {
          // Another page's input: the page's position in nombresCom, then the input number row-1.
          int num=marco1.nombresCom.indexOf(nombrepa);
          bloques.textoDer="".concat(funpagina[index]);
          bloques.insCod=new byte[]{86,25,(byte)(num),(byte)(index-1)};
        }
      }
      else if (opcionFun==8) {		// f) elemento dentro de fungrafico
        // Element control fragments have the form {86,4,component,0,element,property}, with
        // property numbers shared with the data fragments, for example 14 for X and 6 for opacity.
        // Rows follow the control order that elemento produced for the element's type.
        int icom=marco1.nombresCom.indexOf(new String(nombreco));
        Grafico gra=(Grafico)marco1.componentes.elementAt(icom);
        int nEle=gra.nombresEle.indexOf(new String(nombreel));
        if (index==0) {		// atras
          jList2.setListData(funele);
          opcionFun=6;
        }
        else if (tipoel<6) {
          if (index==1) {		// forzar dibujado
            bloques.textoDer="(bool) forzar dibujado de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),18};
          }
          else if (index==2) {		// X relativa
            bloques.textoDer="(número) asignar X relativa a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),14};
          }
          else if (index==3) {		// Y relativa
            bloques.textoDer="(número) asignar Y relativa a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),15};
          }
          else if (index==4) {		// opacidad
            bloques.textoDer="(número) asignar opacidad a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),6};
          }
          else if (index==5) {		// color linea
            bloques.textoDer="(número) asignar color linea a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),2};
          }
          else if (index==6) {		// color relleno
            bloques.textoDer="(número) asignar color relleno a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),3};
          }
          else if (index==7) {		// color gradiente
            bloques.textoDer="(número) asignar color gradiente "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),4};
          }
          else if (index==8) {		// X inicial gradiente
            bloques.textoDer="(número) asignar X inic. grad. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),20};
          }
          else if (index==9) {		// Y inicial gradiente
            bloques.textoDer="(número) asignar Y inicial grad. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),21};
          }
          else if (index==10) {		// X final gradiente
            bloques.textoDer="(número) asignar X final grad. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),22};
          }
          else if (index==11) {		// Y final gradiente
            bloques.textoDer="(número) asignar Y final grad. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),23};
          }
          else if (index==12) {		// ver gradiente
            bloques.textoDer="(bool) ver o no ver gradiente de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),0};
          }
          else if (index==13) {		// ver trazos
            bloques.textoDer="(bool) ver o no ver trazos de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),1};
          }
          else if (index==14) {		// grosor lineas
            bloques.textoDer="(número) asignar grosor linea "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),5};
          }
          else if (index==15) {		// mejorar dibujado
            bloques.textoDer="(bool) mejorar o no dibujado de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),19};
          }
          else if (index==16) {		// X referencia
            bloques.textoDer="(número) asignar X punto refer. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),26};
          }
          else if (index==17) {		// Y referencia
            bloques.textoDer="(número) asignar Y punto refer. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),27};
          }
          else if (index==18) {		// tipo de union
            bloques.textoDer="(número) asignar tipo unión lin. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),8};
          }
          else if (index==19) {		// anchura
            bloques.textoDer="(número) asignar anchura a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),16};
          }
          else if (index==20) {		// altura
            bloques.textoDer="(número) asignar altura a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),17};
          }
          else if (index==21) {		// redondear
            bloques.textoDer="(bool) dibujar o no redondeado "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),9};
          }
          else if (index==22) {		// X centro redondeado
            bloques.textoDer="(número) asignar X centro redond. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),24};
          }
          else if (index==23) {		// Y centro redondeado
            bloques.textoDer="(número) asignar Y centro redond. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),25};
          }
        }
        else if (tipoel==6) {				// SONIDOS
          if (index==1) {		// nueva ruta sonido
            bloques.textoDer="(texto) nueva ruta sonido para "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),30};
          }
          else if (index==2) {		// nuevo sonido
            bloques.textoDer="(bool) cambiar sonido por el nuevo de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),44};
          }
          else if (index==3) {		// ejecutar unavez
            bloques.textoDer="(bool) ejecutar una vez sonido de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),31};
          }
          else if (index==4) {		// ejecutar repetido
            bloques.textoDer="(bool) ejecutar repetido sonido de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),32};
          }
          else if (index==5) {		// detener sonido
            bloques.textoDer="(bool) detener sonido de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),33};
          }
          else if (index==6) {		// cargar sonido
            bloques.textoDer="(bool) buscar sonido para "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),50};
          }
        }
        else if (tipoel<10) {
          if (index==1) {		// forzar dibujado
            bloques.textoDer="(bool) forzar dibujado de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),18};
          }
          else if (index==2) {		// X relativa
            bloques.textoDer="(número) asignar X relativa a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),14};
          }
          else if (index==3) {		// Y relativa
            bloques.textoDer="(número) asignar Y relativa a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),15};
          }
          else if (index==4) {		// opacidad
            bloques.textoDer="(número) asignar opacidad a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),6};
          }
          else if (index==5) {		// color linea
            bloques.textoDer="(número) asignar color linea a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),2};
          }
          else if (index==6) {		// color relleno
            bloques.textoDer="(número) asignar color relleno a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),3};
          }
          else if (index==7) {		// color gradiente
            bloques.textoDer="(número) asignar color gradiente a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),4};
          }
          else if (index==8) {		// X inicial gradiente
            bloques.textoDer="(número) asignar X inicial grad. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),20};
          }
          else if (index==9) {		// Y inicial gradiente
            bloques.textoDer="(número) asignar Y inicial grad. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),21};
          }
          else if (index==10) {		// X final gradiente
            bloques.textoDer="(número) asignar X final grad. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),22};
          }
          else if (index==11) {		// Y final gradiente
            bloques.textoDer="(número) asignar Y final grad. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),23};
          }
          else if (index==12) {		// ver gradiente
            bloques.textoDer="(bool) ver o no ver grad. de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),0};
          }
          else if (index==13) {		// ver trazos
            bloques.textoDer="(bool) ver o no ver trazos de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),1};
          }
          else if (index==14) {		// grosor lineas
            bloques.textoDer="(número) grosor de linea de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),5};
          }
          else if (index==15) {		// mejorar dibujado
            bloques.textoDer="(bool) mejorar o no dibujado "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),19};
          }
          else if (index==16) {		// X referencia
            bloques.textoDer="(número) asignar X punto refer. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),26};
          }
          else if (index==17) {		// Y referencia
            bloques.textoDer="(número) asignar Y punto refer. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),27};
          }
          else if (index==18) {		// tipo de union
            bloques.textoDer="(número) tipo unión lin. de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),8};
          }
          else if (index==19) {		// tipo extremo de linea
            bloques.textoDer="(número) tipo extremo de lineas de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),7};
          }
          else if (index==20) {		// selec. punto
            bloques.textoDer="(número) índice selec. punto de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),34};
          }
          else if (index==21) {		// asignar punto
            bloques.textoDer="(punto) nuevo punto para "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),35};
          }
          else if (index==22) {		// cambiar punto
            bloques.textoDer="(bool) cambiar pto. selec. por nuevo "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),44};
          }
          else if (index==23) {		// insertar punto seleccionado
            bloques.textoDer="(bool) insertar pto. en posic. selec. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),45};
          }
          else if (index==24) {		// borrar punto seleccionado
            bloques.textoDer="(bool) borrar pto. seleccionado de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),46};
          }
          else if (index==25) {		// asignarlo como curva o no
            bloques.textoDer="(bool) asignar curva a pto. selec. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),37};
          }
          else if (index==26) {		// terminar poligono en seleccionado
            bloques.textoDer="(bool) terminar polígono en pto. selec. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),38};
          }
          else if (index==27) {		// borrar todos los puntos
            bloques.textoDer="(bool) borrar todos los puntos de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),57};
          }
        }
        else if (tipoel<12) {
          if (index==1) {		// forzar dibujado
            bloques.textoDer="(bool) forzar dibujado de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),18};
          }
          else if (index==2) {		// X relativa
            bloques.textoDer="(número) asignar X relativa a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),14};
          }
          else if (index==3) {		// Y relativa
            bloques.textoDer="(número) asignar Y relativa a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),15};
          }
          else if (index==4) {		// opacidad
            bloques.textoDer="(número) asignar opacidad a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),6};
          }
          else if (index==5) {		// color linea
            bloques.textoDer="(número) asignar color linea a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),2};
          }
          else if (index==6) {		// color relleno
            bloques.textoDer="(número) asignar color relleno a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),3};
          }
          else if (index==7) {		// color gradiente
            bloques.textoDer="(número) asignar color gradiente a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),4};
          }
          else if (index==8) {		// X inicial gradiente
            bloques.textoDer="(número) asignar X inicial grad. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),20};
          }
          else if (index==9) {		// Y inicial gradiente
            bloques.textoDer="(número) asignar Y inicial grad. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),21};
          }
          else if (index==10) {		// X final gradiente
            bloques.textoDer="(número) asignar X final grad. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),22};
          }
          else if (index==11) {		// Y final gradiente
            bloques.textoDer="(número) asignar Y final grad. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),23};
          }
          else if (index==12) {		// ver gradiente
            bloques.textoDer="(bool) ver o no ver gradiente de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),0};
          }
          else if (index==13) {		// ver trazos
            bloques.textoDer="(bool) ver o no ver trazos de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),1};
          }
          else if (index==14) {		// grosor lineas
            bloques.textoDer="(número) asignar grosor linea de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),5};
          }
          else if (index==15) {		// mejorar dibujado
            bloques.textoDer="(bool) mejorar o no dibujado de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),19};
          }
          else if (index==16) {		// X referencia
            bloques.textoDer="(número) asignar X punto refer. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),26};
          }
          else if (index==17) {		// Y referencia
            bloques.textoDer="(número) asignar Y punto refer. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),27};
          }
          else if (index==18) {		// anchura
            bloques.textoDer="(número) asignar anchura a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),16};
          }
          else if (index==19) {		// altura
            bloques.textoDer="(número) asignar altura a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),17};
          }
          else if (index==20) {		// nuevo contenido
            bloques.textoDer="(texto/número) nuevo contenido para "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),12};
          }
          else if (index==21) {		// editable o no
            bloques.textoDer="(bool) definir si será editable "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),47};
          }
          else if (index==22) {		// fondo si o no
            bloques.textoDer="(bool) definir si habrá fondo en "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),48};
          }
        }
        else if (tipoel==12) {				// IMAGEN
          if (index==1) {		// forzar dibujado
            bloques.textoDer="(bool) forzar dibujado de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),18};
          }
          else if (index==2) {		// X relativa
            bloques.textoDer="(número) asignar X relativa a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),14};
          }
          else if (index==3) {		// Y relativa
            bloques.textoDer="(número) asignar Y relativa a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),15};
          }
          else if (index==4) {		// opacidad
            bloques.textoDer="(número) asignar opacidad a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),6};
          }
          else if (index==5) {		// mejorar dibujado
            bloques.textoDer="(bool) mejorar o no dibujado de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),19};
          }
          else if (index==6) {		// X referencia
            bloques.textoDer="(número) asignar X punto refer. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),26};
          }
          else if (index==7) {		// Y referencia
            bloques.textoDer="(número) asignar Y punto refer. "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),27};
          }
          else if (index==8) {		// anchura
            bloques.textoDer="(número) asignar anchura a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),16};
          }
          else if (index==9) {		// altura
            bloques.textoDer="(número) asignar altura a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),17};
          }
          else if (index==10) {		// nueva imagen
            bloques.textoDer="(texto) nueva imagen (gif jpg) "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),30};
          }
          else if (index==11) {		// cambiar imagen
            bloques.textoDer="(bool) cambiar imagen por nueva "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),44};
          }
          else if (index==12) {			// buscar imagen
            bloques.textoDer="(bool) buscar imagen para "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),50};
          }
          else if (index==13) {		// recortar imagen
            bloques.textoDer="(bool) recortar imagen de pant. para "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),60};
          }
        }
        else if (tipoel==13) {		// SEGMENTOS
          if (index==1) {		// forzar dibujado
            bloques.textoDer="(bool) forzar dibujado de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),18};
          }
          else if (index==2) {		// X relativa
            bloques.textoDer="(número) asignar X relativa a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),14};
          }
          else if (index==3) {		// Y relativa
            bloques.textoDer="(número) asignar Y relativa a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),15};
          }
          else if (index==4) {		// opacidad
            bloques.textoDer="(número) asignar opacidad a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),6};
          }
          else if (index==5) {		// color linea
            bloques.textoDer="(número) asignar color linea a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),2};
          }
          else if (index==6) {		// edición manual de elementos
            bloques.textoDer="(bool) editar manualmente "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),49};
          }
          else if (index==7) {		// selec. segmento
            bloques.textoDer="(número) índice selec. seg. de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),39};
          }
          else if (index==8) {		// tipo de segmentos
            bloques.textoDer="(número) números, textos, puntos (0 a 2) "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),40};
          }
          else if (index==9) {		// asignar segmento numérico
            bloques.textoDer="(número) nuevo seg. numérico para "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),41};
          }
          else if (index==10) {		// asignar segmento texto
            bloques.textoDer="(texto) nuevo seg. de texto para "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),42};
          }
          else if (index==11) {		// asignar segmento punto
            bloques.textoDer="(punto) nuevo seg. punto para "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),35};
          }
          else if (index==12) {		// cambiar segmento
            bloques.textoDer="(bool) cambiar segmento selec. por nuevo "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),44};
          }
          else if (index==13) {		// insertar segmento seleccionado
            bloques.textoDer="(bool) insertar segm. en pos. seleccionada "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),45};
          }
          else if (index==14) {		// borrar segmento seleccionado
            bloques.textoDer="(bool) borrar segmento seleccionado de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),46};
          }
          else if (index==15) {		// nueva ruta de archivo de segmentos
            bloques.textoDer="(texto) nueva ruta de archivo (txt) para "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),30};
          }
          else if (index==16) {			// definir archivo de segmentos
            bloques.textoDer="(bool) usuario define archivo para "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),50};
          }
          else if (index==17) {			// cargar segmentos de archivo
            bloques.textoDer="(bool) cargar segmentos de archivo para "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),51};
          }
          else if (index==18) {		// guardar en archivo
            bloques.textoDer="(bool) guardar en archivo segmentos de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),52};
          }
          else if (index==19) {		// área de texto de origen
            bloques.textoDer="(texto) nombreComp.nombreAreaTexto para "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),53};
          }
          else if (index==20) {		// cargar segmentos de área de texto
            bloques.textoDer="(bool) cargar segm. de área texto para "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),54};
          }
          else if (index==21) {		// cargar segmentos de puerta de intercambio
            bloques.textoDer="(bool) cargar segm. de puerta prog. para "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),55};
          }
          else if (index==22) {		// copiar segmentos a puerta de intercambio
            bloques.textoDer="(bool) copiar segm. a puerta programas de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),56};
          }
          else if (index==23) {		// borrar todos los segmentos
            bloques.textoDer="(bool) borrar todos los segmentos de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),57};
          }
        }
        else if (tipoel<17) {
          if (index==1) {		// forzar dibujado
            bloques.textoDer="(bool) forzar dibujado de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),18};
          }
          else if (index==2) {		// X relativa
            bloques.textoDer="(número) asignar X relativa a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),14};
          }
          else if (index==3) {		// Y relativa
            bloques.textoDer="(número) asignar Y relativa a "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),15};
          }
          else if (index==4) {		// índice de selección
            bloques.textoDer="(número) índice de selec. punto de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),34};
          }
          else if (index==5) {		// asignar punto
            bloques.textoDer="(punto) nuevo punto para "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),35};
          }
          else if (index==6) {		// cambiar punto seleccionado
            bloques.textoDer="(bool) cambiar pto. selec. por nuevo "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),44};
          }
          else if (index==7) {		// definir paso actual
            bloques.textoDer="(número) definir paso actual de "+nombreco+"."+nombreel;
            bloques.insCod=new byte[]{86,4,(byte)(icom),0,(byte)(nEle),43};
          }
        }
      }
      else if (opcionFun==9) {			// CONTROL DE SECUENCIAS
        if (index==0) {					// atras original
          jList2.setListData(apliFun);
          opcionFun=0;
        }
        else if (index==1) {
          bloques.textoDer="(número) seleccionar secuencia";
          bloques.insCod=new byte[]{86,29};
        }
        else if (index==2) {
          bloques.textoDer="(número) seleccionar etapa";
          bloques.insCod=new byte[]{86,30};
        }
        else if (index==3) {
          bloques.textoDer="(bool) forzar activación etapa selec.";
          bloques.insCod=new byte[]{86,31};
        }
        else if (index==4) {
          bloques.textoDer="(bool) reset secuencia selec.";
          bloques.insCod=new byte[]{86,32};
        }
        else if (index==5) {
          bloques.textoDer="(bool) simular secuencia seleccionada";
          bloques.insCod=new byte[]{86,35};
        }
      }
      // Clears the highlight and redraws, as at the end of the left handler.
      jList2.setSelectedIndex(-1);
      jList2.repaint();
    }
  }
  /**
   * Returns the lowest non-negative number for which existeVar finds no creation row. creaVar
   * itself is not changed here.
   */
  int varLibre() {				// detecta el primer número libre para nueva variable
    int nVar=0;
    while (true) {
      if (existeVar(nVar)) nVar++;
      else break;
    }
    return nVar;
  }
  /**
   * Compares the text after the last space of each creation row, from position 5 on, with the
   * decimal form of nVar. For example, '(punto) VARIABLE 3' matches 3. Rows 0 to 4 are the fixed
   * menu rows and are skipped.
   */
  boolean existeVar(int nVar) {			// escepto los 5 primeros que son fijos
    String tex;
    boolean existe=false;
    for (int i=5;i<creaVar.length;i++) {
      tex=creaVar[i].substring(creaVar[i].lastIndexOf(' ')+1,creaVar[i].length());
      if (tex.equals(""+nVar)) {existe=true;break;}
    }
    return existe;
  }
  /**
   * With a column selected (colSel above -1), Delete sets borraBloque, and the right and left
   * arrows set mueveDer and mueveIzq. Without one, Delete sets borraDato when filDato is set, or
   * otherwise borraFun when filFun is set. Each flag is paired with actualiza, and bloques is
   * repainted. Other keys set no flag.
   */
  void this_keyPressed(KeyEvent e) {	// teclas de borrado y movimiento de bloques
    if (bloques.colSel>-1) {
      if (e.getKeyCode()==KeyEvent.VK_DELETE) {
        bloques.borraBloque=true;
        bloques.actualiza=true;
      }
      else if (e.getKeyCode()==KeyEvent.VK_RIGHT) {
        bloques.mueveDer=true;
        bloques.actualiza=true;
      }
      else if (e.getKeyCode()==KeyEvent.VK_LEFT) {
        bloques.mueveIzq=true;
        bloques.actualiza=true;
      }
      bloques.repaint();
    }
    else {
      if (e.getKeyCode()==KeyEvent.VK_DELETE) {
        if (bloques.filDato>-1) {
          bloques.borraDato=true;
          bloques.actualiza=true;
        }
        else if (bloques.filFun>-1) {
          bloques.borraFun=true;
          bloques.actualiza=true;
        }
        bloques.repaint();
      }
    }
  }
  /**
   * Yes/no prompt built from Dialogo1, with its text field hidden and its two buttons relabelled.
   * The reply is compared by reference with the literal 'cancelado', and the method returns true
   * whenever that comparison finds them different.
   */
  boolean si_no(String titulo,String mensaje) {
    boolean bol=false;
    Dialogo1 confirma = new Dialogo1(this,titulo,true,mensaje);
    confirma.getPreferredSize();
    confirma.setLocation(200,0);
    confirma.jTextField1.setVisible(false);
    confirma.jButton1.setText("SI");
    confirma.jButton2.setText("NO");
    confirma.setVisible(true);
    String texto=confirma.devuelve();
    if (texto!="cancelado") bol=true;
    return bol;
  }
  /**
   * Shows a message in a Dialogo2 sized 694 by 150 and placed at 40,200.
   */
  public void informa(String titulo,String texto) {
    Dialogo2 muestra = new Dialogo2(this,titulo,true,texto);
    muestra.setSize(694,150);
    muestra.setLocation(40,200);
    muestra.setVisible(true);
  }
}
