/*
 * Rebuilds a Grafico and its list of drawing elements from a binary stream read through
 * DataInputStream, using a stream from the caller or one opened here on ruta. abre checks a text
 * header and reads the graphic's own settings. For each element it then reads a type code and a
 * name, and the code decides which fields follow, in a fixed order. Each branch must consume
 * exactly the values stored for it, or every later field shifts. Small readers wrap each primitive
 * read, keep the first failure in error through falla, and return a fallback value so reading goes
 * on. Stored sound and image paths are adapted to the running system's separator, then searched
 * for next to the source or picked by the user in a dialog.
 */
package bratezo;

import java.awt.Color;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

public class AbreGrafico{

	/**
	 * Path of the file to open when no stream is given; abre later overwrites it with the path
	 * stored inside the stream.
	 */
	String ruta;
	/**
	 * Stream all the readers pull from; if it is null when abre starts, abre opens ruta itself.
	 */
	DataInputStream dis = null;
	/**
	 * True only when abre opened the stream itself. It decides whether the stream is closed at the
	 * end and how sound and image files are searched for.
	 */
	boolean cierraStream=false;
	/**
	 * Stays empty while reading goes well; otherwise it holds the message for the first problem
	 * found.
	 */
	String error="";
	Pagina pagina;
	Marco marco1;
	/**
	 * sep is the separator recorded in the stream and sep1 the one of the running system;
	 * rutaCorrecta converts from one to the other.
	 */
	String sep="",sep1="";
	/**
	 * Path of the source the caller's stream came from; its directory is searched first for sound
	 * and image files, with marco1.rutaaplicacion used when it is null.
	 */
	String rutadis=null;
	public AbreGrafico(String ruta,DataInputStream dis,String rutadis,
		Pagina pagina,Marco marco1){

		this.rutadis=rutadis;
		this.ruta=ruta;
		this.dis=dis;  this.pagina=pagina;  this.marco1=marco1;
		// separator is a static field of File, so this just yields the platform separator, such as
		// "/" or "\\".
		File nada=new File("");
		sep1=nada.separator;

	}
	/**
	 * When the stored separator differs, every character equal to sep is replaced by sep1: with
	 * sep "\\" and sep1 "/", "img\\a.gif" becomes "img/a.gif". sep must already hold the stream's
	 * value. Each character is compared as a one-character string, so a longer sep matches nothing
	 * and the path is returned unchanged.
	 */
	String rutaCorrecta(String rut){
		String tex="",ch="";
		if(sep.equals(sep1)==true)
			tex=tex+rut;
		else
			for(int i=0;i<rut.length();i++){
				ch=""+rut.charAt(i);
				if(ch.equals(sep)==true)
					tex=tex+sep1;
				else
					tex=tex+ch;
			}
		return tex;
	}
	/**
	 * Returns the graphic read, or null when the header does not match or when any read failed on
	 * a file opened here; error then holds the reason.
	 */
	Grafico abre(){
		Grafico gra=null;
		if(dis==null){
			cierraStream=true;
			try{
				dis=new DataInputStream(new FileInputStream(ruta));
			}catch(FileNotFoundException e){error="Archivo "+ruta
				+" no encontrado";
			}
		}
		// All reading sits in this try so that the finally below still closes a stream opened here
		// if an element branch throws.
		try{
		if(error.length()==0)
			if(tex().equals("Componente grafico")==true){
				ruta=tex();
				// The separator has to be read before rutaCorrecta runs, since the conversion
				// depends on it.
				sep=tex();
				ruta=rutaCorrecta(ruta);
				String nombre=tex();
				gra=new Grafico(nombre,ruta,pagina);
				// A graphic written with a different separator is flagged as not saved.
				if(sep.equals(sep1)==false)
					gra.guardado=false;
				else
					gra.guardado=true;
				gra.pasos=ent();
				gra.xRel=flo();  gra.yRel=flo();
				// A failed read gives -100000 here, so the element loop below does not run at all.
				int nEle=ent();
				gra.tresD=bol();
				gra.dx=flo();  gra.dy=flo();  gra.dz=flo();
				double alfa=dou();
				// The value 1e-05 works as a marker: when alfa equals it, the real alfa and a
				// gamma follow; any other value is alfa itself and no gamma is stored.
				if(alfa==1e-05){
					gra.alfa=dou();  gra.gamma=flo();
				}else
					gra.alfa=alfa;
				double beta=dou();
				// Same marker for beta: when present, the real beta follows, then three rounds of
				// orig, zeta and equis values for indexes 0 to 2.
				if(beta==1e-05){
					gra.beta=dou();
					for(int i=0;i<3;i++){
						gra.orig[i]=dou();  gra.zeta[i]=dou();
						gra.equis[i]=dou();
					}
				}else
					gra.beta=beta;
				// tiposEle and nombresEle get an entry for every element, but elementos is filled
				// only by the branches below; a code of 17 or more reads nothing past the name.
				for(int i=0;i<nEle;i++){
					int tipoEle=ent();
					gra.tiposEle.addElement(new Integer(tipoEle));
					gra.nombresEle.addElement(new String(tex()));
					// Any code below 6, negatives included, is read as a Rectangular.
					if(tipoEle<6){
						Rectangular ele=new Rectangular(tipoEle);
						for(int j=0;j<4;j++) ele.trazos[j]=flo();
						ele.tipoRecorte=ent();
						ele.x0=flo();  ele.y0=flo();
						for(int j=0;j<9;j++) ele.color[j]=ent();
						ele.gradiente=bol();  ele.trazo=bol();
						ele.redondeado=bol();  ele.grosor=flo();
						ele.alpha=flo();  ele.union=ent();  ele.recorte=ent();
						ele.transformacion=ent();
						ele.ancho=flo();  ele.alto=flo();
						ele.xRel=flo();  ele.yRel=flo();
						ele.alias=bol();  ele.xiG=flo();
						ele.yiG=flo();  ele.xfG=flo();  ele.yfG=flo();
						ele.xRef=flo();  ele.yRef=flo();
						ele.xRedon=flo();  ele.yRedon=flo();
						// Each element carries one boolean per step of the graphic, so gra.pasos
						// must be read before any element.
						ele.pasos=new boolean[gra.pasos];
						for(int j=0;j<gra.pasos;j++) ele.pasos[j]=bol();
						gra.elementos.addElement(ele);
						// A last boolean follows each rectangle; reading it replaces the alias
						// value read earlier.
						ele.alias=bol();
					}else if(tipoEle==6){
						String rutaSon=rutaCorrecta(tex());
						Sonido ele=null;
						boolean vale=false,yahay=false;
						File sonid=new File(rutaSon);
						// For a caller's stream the search order is: the source's directory plus
						// the stored file name, then the page's directory plus that name when
						// pagina is set, then the stored path itself.
						if(cierraStream==false){
							String origen=rutadis;
							if(origen==null) origen=marco1.rutaaplicacion;
							// Example: rutadis "/proj/demo.dat" and rutaSon "/old/beep.wav" give
							// "/proj/beep.wav"; with no separator in origen, lastIndexOf gives -1
							// and only the bare file name is left.
							int barra=origen.lastIndexOf(sep1);
							origen=origen.substring(0,barra+1);
							barra=rutaSon.lastIndexOf(sep1);
							origen=origen
								+rutaSon.substring(barra+1,rutaSon.length());
							sonid=new File(origen);
							if(sonid.exists()==false){
								if(pagina==null){
									sonid=new File(rutaSon);
									if(sonid.exists()==true)
										vale=true;
									else
										marco1.informa("Mensaje de error.","No encontrado "
											+rutaSon+" ni "+origen);
								}else{
									origen=pagina.ruta;
									barra=origen.lastIndexOf(sep1);
									origen=origen.substring(0,barra+1);
									barra=rutaSon.lastIndexOf(sep1);
									origen=origen+rutaSon.substring(barra+1,rutaSon.length());
									sonid=new File(origen);
									if(sonid.exists()==false){
										sonid=new File(rutaSon);
										if(sonid.exists()==true)
											vale=true;
										else
											marco1.informa("Mensaje de error.","No encontrado "
												+rutaSon+" ni "+origen);
									}else{
										vale=true;  rutaSon=""+origen;
									}
								}
							}else{
								vale=true;  rutaSon=""+origen;
							}
						}else{
							// For a file opened here, only the stored path is checked.
							if(sonid.exists()==true) vale=true;  else
								marco1.informa("Mensaje de error.","No encontrado "+rutaSon);
						}
						// The dialog repeats until an accepted sound file is chosen or the user
						// declines to go on; declining sets vale only to leave the loop.
						while(vale==false){
							CargaArchivos sonido
								=new CargaArchivos(marco1,"Busque nuevo archivo de sonido",
								true,"Proyectos",false,"nulo",false);
							sonido.ajusta(400,310);
							sonido.setVisible(true);
							String compone=sonido.devuelve;
							if(compone!=null)
								if(compone.length()!=0){
									if(sonido.dir==false){
										int punto=compone.lastIndexOf('.');
										if(punto>-1){
											String exte=compone.substring(punto,compone.length());
											if(exte.equals(".mid")==true||exte.equals(".MID")==true)
												vale=true;
											if(exte.equals(".rmf")==true||exte.equals(".RMF")==true)
												vale=true;
											if(exte.equals(".wav")==true||exte.equals(".WAV")==true)
												vale=true;
											if(exte.equals(".au")==true||exte.equals(".AU")==true)
												vale=true;
											if(exte.equals(".aif")==true||exte.equals(".AIF")==true)
												vale=true;
											if(exte.equals(".aiff")==true
												||exte.equals(".AIFF")==true) vale=true;
											if(vale==false)
												marco1.informa("Mensaje de error."
												,"El archivo escogido no es un archivo de sonido válido.");
											else{
												// Once a file is chosen, the element and its pasos
												// are read here, and yahay keeps them from being
												// read again below, so those booleans are consumed
												// exactly once on every path.
												ele=new Sonido(compone,marco1,null);
												yahay=true;
												ele.pasos=new boolean[gra.pasos];
												for(int j=0;j<gra.pasos;j++)
													ele.pasos[j]=bol();
											}
										}else
											marco1.informa("Mensaje de error."
											,"El archivo escogido no tiene extensión.");
									}else
										marco1.informa("Mensaje de error."
											,"Ha seleccionado un directorio, debe escoger un archivo de sonido.");
								}
							if(vale==false)
								vale=!marco1.si_no("Seguir búsqueda de sonido."
									,"¿Seguir?");
						}
						// Reached when the stored or located path was accepted or the user gave
						// up; in both cases the Sonido is built from rutaSon.
						if(yahay==false){ele=new Sonido(rutaSon,marco1,null);
							ele.pasos=new boolean[gra.pasos];
							for(int j=0;j<gra.pasos;j++)
								ele.pasos[j]=bol();
						}
						if(ele!=null){
							gra.elementos.addElement(ele);  ele.sep=sep;
						}
					}else if(tipoEle<10){
						Polilinea ele=new Polilinea(tipoEle);
						for(int j=0;j<4;j++) ele.trazos[j]=flo();
						ele.tipoRecorte=ent();
						// Each colour is stored as three ints, taken as red, green and blue.
						ele.lin=new Color(ent(),ent(),ent());
						ele.relle=new Color(ent(),ent(),ent());
						ele.gradien=new Color(ent(),ent(),ent());
						ele.gradiente=bol();  ele.trazo=bol();
						ele.grosor=flo();  ele.alpha=flo();
						ele.union=ent();  ele.recorte=ent();
						ele.transformacion=ent();
						ele.xRel=flo();  ele.yRel=flo();
						ele.alias=bol();  ele.xiG=flo();
						ele.yiG=flo();
						// For code 7 a yiG of -321 marks xiG as the count npgen rather than a
						// coordinate.
						if(tipoEle==7) if(ele.yiG==-321) ele.npgen=(int)ele.xiG;
						ele.xfG=flo();  ele.yfG=flo();  ele.extremo=ent();
						ele.xRef=flo();  ele.yRef=flo();
						ele.equis.removeAllElements();
						ele.yes.removeAllElements();
						ele.curvas.removeAllElements();
						int nPuntos=ent();
						// One boolean is read and dropped so the fields after it stay in place.
						bol();
						ele.ocultaizq=bol();
						ele.zetas.removeAllElements();
						ele.saltos.removeAllElements();
						for(int j=0;j<nPuntos;j++){
							float xx=flo(),yy=flo();
							// A jump flag travels as an offset of 100000 on x: a stored 100012.5
							// gives x 12.5 with a true entry in saltos.
							if(xx>80000){
								xx-=100000;
								ele.saltos.addElement(new Boolean(true));
							}else
								ele.saltos.addElement(new Boolean(false));
							ele.equis.addElement(new Float(xx));
							ele.yes.addElement(new Float(yy));
						}
						// The curve flag and z of each point come in a second pass, after all the
						// coordinates.
						for(int j=0;j<nPuntos;j++){
							ele.curvas.addElement(new Boolean(bol()));
							ele.zetas.addElement(new Float(flo()));
						}
						ele.pasos=new boolean[gra.pasos];
						for(int j=0;j<gra.pasos;j++)
							ele.pasos[j]=bol();
						ele.alias=bol();
						// For code 7 with npgen set, a Poligono is made for the points that open a
						// cell, hidden when its point starts a jump.
						if(tipoEle==7)
							if(ele.npgen>-1){ele.poligonos=new Vector();
								// Example: npgen 3 and 9 points whose last is not a jump give fin
								// 6, so j 0, 1, 3 and 4 get polygons, while 2 and 5 are skipped
								// because j+1 is a multiple of 3.
								int fin=ele.saltos.size();
								if(((Boolean)ele.saltos.elementAt(ele.saltos.size()-1))
									.booleanValue()==false)
									fin=fin-ele.npgen;
								for(int j=0;j<ele.saltos.size();j++)
									if(j<fin)
										if((j+1)%ele.npgen>0){
											Poligono polo=new Poligono(gra,ele,4);
											ele.poligonos.addElement(polo);
											if(((Boolean)ele.saltos.elementAt(j)).booleanValue()
												==true) polo.visible=false;
											polo.ip=j;
									}
							}
						gra.elementos.addElement(ele);
					}else if(tipoEle<12){
						// Font, style and size come first because the Texto constructor needs
						// them.
						String fuente=tex();
						int estilo=ent();
						int tamano=ent();
						Texto ele=new Texto(fuente,estilo,tamano,tipoEle);
						for(int j=0;j<4;j++) ele.trazos[j]=flo();
						ele.tipoRecorte=ent();
						ele.x0=flo();  ele.y0=flo();
						ele.base=flo();
						for(int j=0;j<9;j++) ele.color[j]=ent();
						ele.gradiente=bol();  ele.trazo=bol();
						ele.grosor=flo(); ele.alpha=flo();
						ele.recorte=ent();
						ele.transformacion=ent();
						ele.ancho=flo();  ele.alto=flo();
						ele.xRel=flo();  ele.yRel=flo();
						ele.alias=bol();  ele.xiG=flo();
						ele.yiG=flo();  ele.xfG=flo();  ele.yfG=flo();
						ele.xRef=flo();  ele.yRef=flo();
						ele.pasos=new boolean[gra.pasos];
						for(int j=0;j<gra.pasos;j++) ele.pasos[j]=bol();
						ele.texto=tex();  ele.texpinta=ele.texto;
						ele.editable=bol();
						ele.confondo=bol();
						ele.esNumero=bol();
						gra.elementos.addElement(ele);  ele.alias=bol();
					}else if(tipoEle==12){
						Imag ele=new Imag(marco1,null);
						ele.tipoRecorte=ent();
						boolean vale=false;
						ele.x0=flo();  ele.y0=flo();
						ele.alpha=flo();  ele.recorte=ent();
						ele.transformacion=ent();
						ele.ancho=flo();  ele.alto=flo();
						ele.xRel=flo();  ele.yRel=flo();
						ele.alias=bol();
						ele.xRef=flo();  ele.yRef=flo();
						ele.rutaImg=tex();
						// This literal marks an element with no image file: the path is left as
						// is, no search is made and imagen stays null.
						if(ele.rutaImg.equals("tururuuu")==false)
							ele.rutaImg=rutaCorrecta(ele.rutaImg);
						ele.pasos=new boolean[gra.pasos];
						for(int j=0;j<gra.pasos;j++) ele.pasos[j]=bol();
						File sonid;
						if(ele.rutaImg.equals("tururuuu")==false){
							sonid=new File(ele.rutaImg);
							if(cierraStream==false){
								String origen=rutadis;
								if(origen==null) origen=marco1.rutaaplicacion;
								int barra=origen.lastIndexOf(sep1);
								origen=origen.substring(0,barra+1);
								barra=ele.rutaImg.lastIndexOf(sep1);
								origen=origen
									+ele.rutaImg.substring(barra+1,ele.rutaImg.length());
								sonid=new File(origen);
								if(sonid.exists()==false){
									if(pagina==null){
										sonid=new File(ele.rutaImg);
										if(sonid.exists()==true)
											vale=true;
										else
											marco1.informa("Mensaje de error.","No encontrado "
												+ele.rutaImg+" ni "+origen);
									}else{
										origen=pagina.ruta;
										barra=origen.lastIndexOf(sep1);
										origen=origen.substring(0,barra+1);
										barra=ele.rutaImg.lastIndexOf(sep1);
										origen=origen+ele.rutaImg
											.substring(barra+1,ele.rutaImg.length());
										sonid=new File(origen);
										if(sonid.exists()==false){
											sonid=new File(ele.rutaImg);
											if(sonid.exists()==true)
												vale=true;
											else
												marco1.informa("Mensaje de error.","No encontrado "
													+ele.rutaImg+" ni "+origen);
										}else{
											vale=true;  ele.rutaImg=""+origen;
										}
									}
								}else{
									vale=true;  ele.rutaImg=""+origen;
								}
							}else{
								if(sonid.exists()==true) vale=true;
								else marco1.informa("Mensaje de error."
									,"No encontrado "+ele.rutaImg);
							}
							// Same dialog loop as for sounds, accepting only gif and jpg; a chosen
							// file replaces rutaImg, and if the user gives up, the unfound path is
							// still loaded below.
							while(vale==false){
								CargaArchivos imagen=new CargaArchivos(marco1
									,"Busque nuevo archivo de imagen",true,"Proyectos"
									,false,"nulo",false);
								imagen.ajusta(400,310);
								imagen.setVisible(true);
								String compone=imagen.devuelve;
								if(compone!=null)
									if(compone.length()!=0){
										if(imagen.dir==false){
											int punto=compone.lastIndexOf('.');
											if(punto>-1){
												String exte
													=compone.substring(punto,compone.length());
												if(exte.equals(".gif")==true
													||exte.equals(".GIF")==true) vale=true;
												if(exte.equals(".jpg")==true
													||exte.equals(".JPG")==true) vale=true;
												if(vale==false)
													marco1.informa("Mensaje de error.","El archivo"
													+" escogido no es un archivo de imagen válido.");
												else
													ele.rutaImg=""+compone;
											}else
												marco1.informa("Mensaje de error.","El archivo "
												+"escogido no tiene extensión.");
										}else
											marco1.informa("Mensaje de error.","Ha seleccionado un "
												+"directorio, debe escoger un archivo de imagen.");
									}
								if(vale==false){
									vale=!marco1.si_no("Seguir búsqueda de imagen.","¿Seguir?");
								}
							}
							// The image is loaded through the toolkit and awaited with the tracker
							// under id 0, so a broken file is reported before reading goes on;
							// removing it afterwards leaves id 0 free for the next image.
							ele.imagen=Toolkit.getDefaultToolkit()
								.getImage(ele.rutaImg);
							marco1.simulacion.panelsim.tracker
								.addImage(ele.imagen,0);
							try{
								marco1.simulacion.panelsim.tracker.waitForAll();
							}catch(InterruptedException e){}
							if(marco1.simulacion.panelsim.tracker.isErrorID(0)
								==true)
								marco1.informa("Archivo incorrecto","El archivo seleccionado"
									+" no es una imagen válida.");
							marco1.simulacion.panelsim.tracker
								.removeImage(ele.imagen,0);
						}else ele.imagen=null;
						gra.elementos.addElement(ele);
						ele.sep=sep;  ele.alias=bol();
					}else if(tipoEle==13){
						// Unlike Texto, the clip type comes before the font here.
						int tipRec=ent();
						String fuente=tex();
						int estilo=ent();
						int tamano=ent();
						AreaTex ele=new AreaTex(fuente,estilo,tamano
							,marco1,null,gra);
						ele.tipoRecorte=tipRec;
						ele.x0=flo();  ele.y0=flo();
						ele.inter=ent();
						ele.alpha=flo();
						ele.recorte=ent();  ele.transformacion=ent();
						ele.xRel=flo(); ele.yRel=flo();
						for(int j=0;j<9;j++) ele.color[j]=ent();
						ele.tipoDatos=ent();
						ele.pasos=new boolean[gra.pasos];
						for(int j=0;j<gra.pasos;j++) ele.pasos[j]=bol();
						ele.alias=bol();
						ele.separador=tex();
						int nSegmentos=ent();
						ele.elementos.removeAllElements();
						ele.codigos.removeAllElements();
						for(int j=0;j<nSegmentos;j++){
							ele.elementos.addElement(new String(tex()));
							ele.codigos.addElement(new String(tex()));
						}
						// creaDatos runs only after the separator and both segment lists are
						// filled.
						ele.creaDatos();
						gra.elementos.addElement(ele);
						ele.alias=bol();
						// An alpha of 0.999f marks limitar; alpha is then set to 1.0f so the
						// marker value is not kept.
						if(ele.alpha==0.999f){
							ele.alpha=1.0f;  ele.limitar=true;
						}else
							ele.limitar=false;
					}else if(tipoEle<17){
						Transformacion ele=new Transformacion(tipoEle);
						ele.puntos.removeAllElements();
						ele.transformacion=ent();
						int nPuntos=ent();
						// Each point is stored as two floats, so 2*nPuntos values are read.
						for(int j=0;j<2*nPuntos;j++)
							ele.puntos.addElement(new Float(flo()));
						ele.xRel=flo();  ele.yRel=flo();
						ele.pasos=new boolean[gra.pasos];
						for(int j=0;j<gra.pasos;j++) ele.pasos[j]=bol();
						gra.elementos.addElement(ele);
					}
				}
			}else
				error="El archivo "+ruta+" no es un componente grafico.";
		}finally{
		// Only a stream opened here is closed; a caller's stream stays open, positioned just after
		// this graphic.
		if(cierraStream==true){
			try{
				if(dis!=null) dis.close();
				dis=null;
			}catch(IOException e){
				System.err.println("GuardaGrafico: "+e);
			}
		}
		}
		// A file of its own that could not be read whole gives no graphic; the caller shows error.
		if(cierraStream&&error.length()>0) gra=null;
		// With a caller's stream, a graphic is returned even after a failed read, so the caller
		// has to check error as well.
		return gra;
	}
	/**
	 * A failed read is printed and keeps the first error, so that abre reports the file as
	 * damaged instead of returning the values read so far.
	 */
	void falla(IOException e){
		System.err.println("AbreGrafico: "+e);
		if(error.length()==0) error="El archivo "+ruta+" está dañado.";
	}
	/**
	 * Every reader follows this pattern: on an IOException falla keeps the message and a fallback
	 * value is returned instead of throwing.
	 */
	public boolean bol(){
		try{
			return dis.readBoolean();
		}catch(IOException e){falla(e);
			return false;
		}
	}
	public byte byt(){
		try{
			return dis.readByte();
		}catch(IOException e){falla(e);
			return 0;
		}
	}
	/**
	 * The fallback is a tab, the same character tex uses to end a text.
	 */
	public char car(){
		try{
			return dis.readChar();
		}catch(IOException e){falla(e);
			return '\t';
		}
	}
	/**
	 * -100000 is the fallback for ent, flo, dou and lon alike.
	 */
	public int ent(){int valor=-100000;
		try{
			valor=dis.readInt();
		}catch(IOException e){falla(e);
		}
		return valor;
	}
	public float flo(){float valor=-100000;
		try{
			valor=dis.readFloat();
		}catch(IOException e){falla(e);
		}
		return valor;
	}
	public double dou(){double valor=-100000;
		try{
			valor=dis.readDouble();
		}catch(IOException e){falla(e);
		}
		return valor;
	}
	/**
	 * Reads chars up to a tab, which is not kept; on failure it returns what was read so far, so a
	 * stream ending after "ab" gives "ab".
	 */
	public String tex(){String retorno="";char cara;
		try{
			while((cara=dis.readChar())!='\t'){
				retorno=retorno+cara;
			}
		}catch(IOException e){falla(e);
		}
		return retorno;
	}
	public long lon(){long valor=-100000;
		try{
			valor=dis.readLong();
		}catch(IOException e){falla(e);
		}
		return valor;
	}
}
