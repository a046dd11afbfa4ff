/*
 * Reads one page description from a binary stream into a Pagina object. If no stream is given, the
 * stream is opened from ruta. The header comes first, then transform indices, the start and
 * periodic byte codes, typed data, inputs, outputs, sequences, subroutines and nested components.
 * Graphic components are read through AbreGrafico, and nested pages are read by a new AbrePagina
 * on the same stream. The primitive readers and tam turn read failures into fallback values and a
 * message in error. When this reader opened the file itself and the read succeeded, it copies
 * resource files from the page's folder into the application's folder.
 */
package bratezo;

import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AbrePagina{
	Marco marco1;
	/**
	 * Shared with AbreGrafico and nested AbrePagina readers, so all of them consume the same
	 * stream in order; when it is null at abre, the stream is opened from ruta here and closed at
	 * the end.
	 */
	DataInputStream dis=null;
	/**
	 * Empty means no failure so far; abre returns true only while this stays empty, and tam keeps
	 * the first damage message it records.
	 */
	String error="";
	/**
	 * sep is the path separator stored in the file (read by abre); sep1 is the separator of the
	 * running platform.
	 */
	String ruta="",sep="",sep1="";
	
	public AbrePagina(Marco marco1,String ruta,DataInputStream dis){
		this.marco1=marco1;
		this.ruta=ruta;
		this.dis=dis;
		File f=new File("");
		this.sep1=f.separator;
		}
		
	/**
	 * Replaces every one-character match of sep with sep1. For example, "a\b" with sep "\" and
	 * sep1 "/" becomes "a/b"; when both separators are equal the path is returned unchanged.
	 */
	String rutaCorrecta(String rut){String tex="",ch="";
		if(this.sep.equals(this.sep1))tex=tex+rut;
		else{
			for(int i=0;i<rut.length();i++){
				ch=""+rut.charAt(i);
				if(ch.equals(this.sep))tex=tex+this.sep1;
				else tex=tex+ch;
				}
			}
		return tex;
		}

	/**
	 * Guards every count read from the file: a negative count or one larger than available()
	 * becomes 0, so the loops that follow read nothing. A failed ent() returns -100000, so it also
	 * yields 0 and marks the file as damaged.
	 */
	private int tam(int n){ // Comprueba que el tamaño leido cabe en lo que queda de archivo
		int disponibles=0;
		try{
			disponibles=this.dis.available();
			}
		catch(IOException e){
			System.err.println("AbreAplicacion.tam(): "+e);
			}
		if(n<0||n>disponibles){
			if(this.error.length()==0)this.error="El archivo "+this.ruta+" está dañado.";
			return 0;
			}
		return n;
		}
	


	boolean abre(Pagina pag){
		boolean cierraStream=false;
		// cierraStream marks that this call owns the stream: only then is it closed and are
		// resource files copied.
		if(this.dis==null){
			cierraStream=true;
			try{
				this.dis=new DataInputStream(new FileInputStream(this.ruta));
				}
			catch(FileNotFoundException e){
				this.error="Archivo "+this.ruta+" no encontrado";
				}
			}
		if(this.error.length()==0){
			// Every page record must begin with the tab-terminated text "Pagina".
			if(tex().equals("Pagina")){		
				pag.xhor=ent();
				pag.yhor=ent();
				pag.dx=flo();
				pag.dy=flo();
				pag.escala=flo();
				pag.ruta= tex();
				// The separator is read after the stored route, so the route can be converted only
				// once sep is known.
				this.sep=tex();  // para saber que separador encontrar en rutas              
				pag.nombre= tex();
				// Number of transf integers; they are used in triples at the end of abre.
				int num=tam(ent());
				pag.ruta=rutaCorrecta(pag.ruta);
				// Needs textosEnt to already hold at least three elements, otherwise
				// Vector.setElementAt throws.
				pag.textosEnt.setElementAt(new String("(bool) ejecutar o no programa de "+pag.nombre),0);
				pag.textosEnt.setElementAt(new String("(número) desplazamiento en X para "+pag.nombre),1);
				pag.textosEnt.setElementAt(new String("(número) desplazamiento en Y para "+pag.nombre),2);
				for(int i=0;i<num;i++){
					pag.transf.addElement(new Integer(ent()));
					}
				num=tam(ent());
				pag.codigosIni=new byte[num];
				for(int i=0;i<num;i++)pag.codigosIni[i]=byt();
				num=tam(ent());
				pag.codigosPer=new byte[num];
				for(int i=0;i<num;i++)pag.codigosPer[i]=byt();
				num=tam(ent());
				int nn=0;
				// Each datum starts with a type code: 10 adds null to both vectors, and 0 to 6
				// read a boolean, int, double, text, pair of floats, float or long. Any other code
				// records the type but adds no datum.
				for(int i=0;i<num;i++){	
					nn=ent();
					if(nn==10){pag.tipodatos.addElement(null);
						pag.datos.addElement(null);
						}
					else{
						pag.tipodatos.addElement(new Integer(nn));
						if(nn==0)pag.datos.addElement(new Boolean(bol()));
						else if(nn==1)pag.datos.addElement(new Integer(ent()));
						else if(nn==2)pag.datos.addElement(new Double(dou()));
						else if(nn==3)pag.datos.addElement(new String(tex()));
						else if(nn==4){
							float [] pun=new float[2];
							pun[0]=flo();
							pun[1]=flo();
							pag.datos.addElement(pun);
							}
						else if(nn==5)pag.datos.addElement(new Float(flo()));
						else if(nn==6)pag.datos.addElement(new Long(lon()));
						}
					}
				num=tam(ent());
				String aux="";
				for(int i=0;i<num;i++){	
					// The text "null" marks an empty slot; it is stored in all three parallel
					// vectors so their indices stay aligned.
					if((aux=tex()).equals("null")){
						pag.textosEnt.addElement(null);
						pag.tiposEnt.addElement(null);
						pag.entradas.addElement(null);
						}
					else ponEntrada(aux,pag);
					}
				num=tam(ent());
				for(int i=0;i<num;i++){	
					if((aux=tex()).equals("null")){
						pag.textosSal.addElement(null);
						pag.tiposSal.addElement(null);
						pag.salidas.addElement(null);
						}
					else ponSalida(aux,pag);
					}
				num=tam(ent());	
				for(int i=0;i<num;i++){
					// nn is either -1 for an absent sequence or the length of its byte code.
					nn=ent();
					if(nn==-1)pag.secuencias.addElement(null);	
					else{
						Secuencia sec;
						pag.secuencias.addElement(new Secuencia());
						// elementAt(i) is correct because exactly one element is added per
						// iteration.
						sec=(Secuencia)pag.secuencias.elementAt(i);
						sec.textoEt.removeAllElements();
						nn=tam(nn);
						sec.codigos=new byte[nn];
						for(int j=0;j<nn;j++){sec.codigos[j]=byt();}
						nn=tam(ent());
						for(int j=0;j<nn;j++){
							if((aux=tex()).equals("null"))sec.textoEt.addElement(null);
							else sec.textoEt.addElement(new String(aux));	
							}
						nn=tam(ent());
						sec.textoTr.removeAllElements();
						for(int j=0;j<nn;j++){
							if((aux=tex()).equals("null"))sec.textoTr.addElement(null);
							else sec.textoTr.addElement(new String(aux));
							}
						nn=tam(ent());
						sec.numEtapas.removeAllElements();
						for(int j=0;j<nn;j++){		
							int net=ent();
							// In both step vectors, -1 stands for an empty entry.
							if(net==-1)
								sec.numEtapas.addElement(null);
							else
								sec.numEtapas.addElement(new Integer(net));		
						}
						nn=tam(ent());
						sec.codigoEtapas.removeAllElements();	
						for(int j=0;j<nn;j++){
							int net=ent();
							if(net==-1)
								sec.codigoEtapas.addElement(null);
							else{
								net=tam(net);
								byte cod[]=new byte[net];	
								for(int k=0;k<net;k++)		
									cod[k]=byt();
								sec.codigoEtapas.addElement(cod);
							}
						}
						nn=tam(ent());
						sec.codigoTrans.removeAllElements();
						for(int j=0;j<nn;j++){
							int net=ent();	
							net=tam(net);
							byte cod[]=new byte[net];
							for(int k=0;k<net;k++)
								cod[k]=byt();
							sec.codigoTrans.addElement(cod);
						}
						nn=tam(ent());
						sec.bucles.removeAllElements();
						for(int j=0;j<nn;j++)
							sec.bucles.addElement(new Boolean(bol()));
						// The time and edge arrays get one slot per step number.
						sec.tiempos=new long[sec.numEtapas.size()];
						sec.flancos=new boolean[sec.numEtapas.size()];
					}			
					}
				num=tam(ent());	
				for(int i=0;i<num;i++){
					nn=ent();
					if(nn==-1)pag.subrutinas.addElement(null);	
					else{
						Subrutina sub;
						nn=tam(nn);
						pag.subrutinas.addElement(new Subrutina());
						sub=(Subrutina)pag.subrutinas.elementAt(i);			
						sub.codigos=new byte[nn];	
						for(int j=0;j<nn;j++){sub.codigos[j]=byt();}
						}
					}
				num=tam(ent());
				for(int i=0;i<num;i++){	
					// Type 0 is a graphic; any other type is a nested page, read recursively with
					// a null route so that it shares dis and neither closes it nor copies files.
					int tipo=ent();
					String nombreCom=tex();
					pag.nombresCom.addElement(new String(nombreCom));
					if(tipo==0){
						AbreGrafico aGra=new AbreGrafico(null,dis,ruta,pag,marco1);
						Grafico gra=aGra.abre();
						pag.componentes.addElement(gra);
						pag.tiposCom.addElement(new Integer(0));
						}
					else{
						AbrePagina aPag=new AbrePagina(marco1,null,dis);
						Pagina pa=new Pagina(nombreCom);
						pa.conVentana=bol();
						aPag.abre(pa);
						if(pa.conVentana==false){
				// A page without its own window gets an Ejecutar that runs its periodic code once,
				// plus both renderers.
				pa.eje=new Ejecutar(pa.secuencias,pa.subrutinas,pa.datos,pa.tipodatos,pa.codigosIni,pa.codigosPer,marco1.simulacion,pa.componentes,pa.tiposCom,pa);
				pa.eje.ejecuta(pa.codigosPer);//mando que lo ejecute todo
				pa.con2D=new Con2D(pa.componentes,pa.tiposCom,pa,marco1.simulacion.panelsim);
				pa.sin2D=new Sin2D(pa.componentes,pa.tiposCom,pa,marco1.simulacion.panelsim);
						}
						// A background image of ancho by alto is created only for windowless pages
						// with xhor 1; the renderer chosen follows marco1.jdk13.
						pa.conFondo=!pa.conVentana &&(pa.xhor==1);
						if(pa.conFondo)
							if(marco1.jdk13){
								pa.con2D.offI=marco1.createImage(pa.ancho,pa.alto);
								pa.con2D.g2=(Graphics2D)pa.con2D.offI.getGraphics();
							}
							else{
								 pa.sin2D.offI=marco1.createImage(pa.ancho,pa.alto);
								 pa.sin2D.g2=pa.sin2D.offI.getGraphics();
							}
						pag.componentes.addElement(pa);
						pag.tiposCom.addElement(new Integer(1));
						}
					}
				// The value -100000 either marks that no size is stored or comes from a failed
				// read; in both cases the existing size is kept.
				int an=ent();
				if(an!=-100000){
					pag.ancho=an;
					pag.alto=ent();
					pag.ventanafija=bol();
					}
				// transf holds triples (component index, element index, graphic index). For
				// example, [4,7,2] sets indComTrans=4 and indEleTrans=7 on componentes[2], which
				// must be a Grafico.
				for(int i=0;i<pag.transf.size();i+=3){	
					int nctr=((Integer)pag.transf.elementAt(i+2)).intValue();
					Grafico gra=(Grafico)pag.componentes.elementAt(nctr);
					gra.indComTrans=(Integer)pag.transf.elementAt(i);
					gra.indEleTrans=(Integer)pag.transf.elementAt(i+1);
					}
				}
			else this.error="El archivo "+this.ruta+" no es de componente.";
			}
		if(cierraStream){
			try{// Cierra archivo
				if(this.dis!=null)
					this.dis.close();
				this.dis=null;
				}
			catch(IOException e){
				System.err.println("AbreAplicacion: "+e);
				}
			}
		if(cierraStream&&(this.error.length()==0)){
			// Needs ruta to contain sep1 and a dot after it; pagi is the page's file name without
			// its extension.
			int ba=this.ruta.lastIndexOf(this.sep1);
			String subdir=this.ruta.substring(0,ba),
				pagi=this.ruta.substring(ba+1,this.ruta.lastIndexOf('.'));
			File sub=new File(subdir);
			File[] archivos=sub.listFiles();
			// Matching is case-exact, so only these spellings are copied.
			String[] extensiones={"txt","TXT","gif","GIF","jpg","JPG","mid","MID","rmf","RMF","wav","WAV","au","AU","aif","AIF","aiff","AIFF"};
			for(int i=0;i<archivos.length;i++)if(!archivos[i].isDirectory()){
				String origen=archivos[i].getAbsolutePath();
				int punto=origen.lastIndexOf('.');
				ba=origen.lastIndexOf(this.sep1);
				// Only a dot inside the file name counts, not one in a folder name.
				if(punto>ba){
					String ext=origen.substring(punto+1,origen.length());
					for(int j=0;j<extensiones.length;j++)if(ext.equals(extensiones[j])){
						boolean copiar=true;
						String nombre=origen.substring(ba+1,punto);
						// The page's own text file, with the same base name as the page, is not
						// copied; other text files are.
						if(ext.equals("txt")||ext.equals("TXT"))
							copiar=!pagi.equals(nombre);
						if(copiar){
							// The destination keeps the file name but uses the folder of
							// marco1.rutaaplicacion.
							ba=marco1.rutaaplicacion.lastIndexOf(this.sep1);
							String destino=marco1.rutaaplicacion.substring(0,ba+1)+nombre+"."+ext;
							if(!origen.equals(destino)){
								try{
									File outputFile=new File(destino);
									if(outputFile.exists())
										copiar=marco1.si_no(destino+" ya existe","¿Sobreescribir?");
									if(copiar){
										try(FileInputStream fis=new FileInputStream(archivos[i]);
										    FileOutputStream fos=new FileOutputStream(outputFile)){
										int c;
										// Copies one byte at a time; a missing file or a copy
										// failure is ignored.
										while((c=fis.read())!=-1)
											fos.write(c);
										}
									}
								}catch(FileNotFoundException e){
								}catch(IOException e){
								}
							}
						}
						// Leaves the extension loop after the first match, so each file is handled
						// at most once.
						break;
					}
				}
			}
		}
		return this.error.length()==0;
	}



	/**
	 * Each primitive reader prints an IOException and returns a default: false, 0, tab or -100000.
	 */
	public boolean bol(){ // Lee valor boolean de archivo 
		boolean dato=false; 
		try {
			dato = this.dis.readBoolean();
		} catch (IOException e){
			System.out.println("AbreAplicacion.bol(): "+e);
			}
		return dato;
		}

	public byte byt(){ // Lee valor byte de archivo 
			byte dato=0; 
		try{
			dato = this.dis.readByte();
			} 
		catch (IOException e){
			System.out.println("AbreAplicacion.byt(): "+e);
			}
		return dato;
		}

	public char car(){ // Lee valor char de archivo 
		char dato = '\t';
		try {
			dato = this.dis.readChar();
		}catch(IOException e){
			System.err.println("AbreAplicacion.car(): "+e);
		}return dato;
		}

	public int ent(){ // Lee valor int de archivo 
		int dato=-100000;
		try {
			dato = this.dis.readInt();
			}
		catch (IOException e){
			System.err.println("AbreAplicacion.ent(): "+e);
			}
		return dato;
		}

	public float flo(){ // Lee valor float de archivo 
		float dato=-100000; 
		try{
			dato = this.dis.readFloat();
			} 
		catch (IOException e){
			System.err.println("AbreAplicacion.flo(): "+e);
			}
		return dato;
		}

	public double dou(){ // Lee valor double de archivo 
		double dato=-100000; 
		try{
			dato = this.dis.readDouble();
			} 
		catch (IOException e){
			System.err.println("AbreAplicacion.dou(): "+e);
			}
		return dato;
		}

	/**
	 * Reads UTF-16 chars up to a tab, which is consumed but not returned. At end of file it
	 * returns what was collected so far, so a missing terminator still ends the text.
	 */
	public String tex(){ // Lee valor texto de archivo 
		String retorno="";
		try {
			char caracter; 
			while((caracter = this.dis.readChar()) !='\t')
				retorno= retorno + caracter;
		}catch(IOException e){
			System.err.println("AbreAplicacion.tex(): "+e);
		}return retorno;
		}

	public long lon(){ // Lee valor long de archivo 
		long dato=-100000; 
		try{
			dato = this.dis.readLong();
			} 
		catch (IOException e){
			System.err.println("AbreAplicacion.lon(): "+e);
			}
		return dato;
	}

	/**
	 * The type is the text between the first character and the first ')', so a label such as
	 * "(bool) x" gives type 0 with false. The label must contain ')'; other types add the label
	 * but no type or value.
	 */
	void ponEntrada(String aux,Pagina pag){ 
		
		pag.textosEnt.addElement(new String(aux));
		int par=aux.indexOf(')'); 
		String aux1=aux.substring(1,par); 
			if(aux1.equals("bool")){ 	
				pag.tiposEnt.addElement(new Integer(0)); 
				pag.entradas.addElement(new Boolean(false));
				} 
			else if(aux1.equals("número")){ 
				pag.tiposEnt.addElement(new Integer(1));
				pag.entradas.addElement(new Integer(0));	
				} 
			else if(aux1.equals("texto")){
				pag.tiposEnt.addElement(new Integer(3));
				pag.entradas.addElement(new String(""));
			}
	}

	/**
	 * Handles outputs with the same label rules as ponEntrada, filling textosSal, tiposSal and
	 * salidas.
	 */
	void ponSalida(String aux,Pagina pag){ 
		pag.textosSal.addElement(new String(aux));
		int par=aux.indexOf(')'); 
		String aux1=aux.substring(1,par); 
			if(aux1.equals("bool")){					
				pag.tiposSal.addElement(new Integer(0));
				pag.salidas.addElement(new Boolean(false));	
				} 
			else if(aux1.equals("número")){
				pag.tiposSal.addElement(new Integer(1));
				pag.salidas.addElement(new Integer(0));	
				} 
			else if(aux1.equals("texto")){	
				pag.tiposSal.addElement(new Integer(3));	
				pag.salidas.addElement(new String(""));
			}
	}

	}
