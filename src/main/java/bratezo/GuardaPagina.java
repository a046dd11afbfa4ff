/*
 * Writes a whole page to a caller-supplied binary stream from inside the constructor. The order is
 * view settings, path and name, code arrays, typed data, input and output texts, sequences,
 * subroutines, every child component, then the size fields. Graphic children go to GuardaGrafico
 * on the same stream, and child pages to a nested GuardaPagina, so nested pages are written
 * depth-first inside their parent's record. Write failures are caught by the escribe overloads and
 * kept in error, which the caller reads after construction. The stream is neither opened nor
 * closed here.
 */
package bratezo;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

public class GuardaPagina {
    DataOutputStream dos=null;
    /**
     * Holds the first failure message from this page or a nested page, and stays empty when every
     * write succeeded.
     */
    String error="";
    Pagina pag;
    
    //Constructor
    
    public GuardaPagina(DataOutputStream dos, Pagina pag, Marco marco){
        this.dos=dos;
        this.pag=pag;
		String barra=File.separator;
			
		escribe("Pagina");			
        // Without a window, xhor is overwritten on the page itself before being written: 1 with a
        // background, 0 without.
        if(!pag.conVentana) {
		    if(pag.conFondo) pag.xhor=1;
		    else pag.xhor=0;
		}
		escribe(pag.xhor);
		escribe(pag.yhor);
		escribe(pag.dx);
		escribe(pag.dy);
		escribe(pag.escala);

		escribe(pag.ruta);
		escribe(barra);
		escribe(pag.nombre);
		escribe(pag.transf.size());
		for(int i=0;i<pag.transf.size();i++) escribe(((Integer)pag.transf.elementAt(i)).intValue());
		escribe(pag.codigosIni.length);
		for(int i=0;i<pag.codigosIni.length;i++) escribe(pag.codigosIni[i]);
		escribe(pag.codigosPer.length);	
		for(int i=0;i<pag.codigosPer.length;i++) escribe(pag.codigosPer[i]);
		escribe(pag.datos.size());
		for(int i=0;i<pag.datos.size();i++){
			// A null entry is written as type 10 with no value. Codes 0 to 6 select boolean, int,
			// double, string, two-float point, float and long; any other code writes the type
			// alone.
			if(pag.datos.elementAt(i)==null) escribe(10);
			else{
				int tipoDato=((Integer)pag.tipodatos.elementAt(i)).intValue();	
				escribe(tipoDato);
				if(tipoDato==0) escribe(((Boolean)pag.datos.elementAt(i)).booleanValue());
				else if(tipoDato==1) escribe(((Integer)pag.datos.elementAt(i)).intValue());
				else if(tipoDato==2) escribe(((Double)pag.datos.elementAt(i)).doubleValue());
				else if(tipoDato==3) escribe(((String)pag.datos.elementAt(i)).toString());
				else if(tipoDato==4){
					float[] pun=(float[]) pag.datos.elementAt(i);
					escribe(pun[0]);
					escribe(pun[1]);
				}else if(tipoDato==5)escribe(((Float)pag.datos.elementAt(i)).floatValue());
				else if(tipoDato==6)escribe(((Long)pag.datos.elementAt(i)).longValue());
			}
		}
		// The first three input texts are skipped, and the count reflects that: five entries give
		// 2, followed by entries 3 and 4. Null strings here and below are written as the text
		// null.
		escribe(pag.textosEnt.size()-3);
		for(int i=3;i<pag.textosEnt.size();i++){
			if(pag.textosEnt.elementAt(i)==null) escribe("null");
			else escribe(((String)pag.textosEnt.elementAt(i)).toString());
		}
		escribe(pag.textosSal.size());
		for(int i=0;i<pag.textosSal.size();i++){
			if(pag.textosSal.elementAt(i)==null) escribe("null");
			else escribe(((String)pag.textosSal.elementAt(i)).toString());
		}
		escribe(pag.secuencias.size());
		for(int i=0;i<pag.secuencias.size();i++){
			// A null sequence writes -1 in place of its code length. The same -1 stands for null
			// subroutines, null stage numbers and null stage codes.
			if(pag.secuencias.elementAt(i)==null) escribe(-1);
			else{
				Secuencia sec=(Secuencia)pag.secuencias.elementAt(i);
				escribe(sec.codigos.length);
				for(int j=0;j<sec.codigos.length;j++) escribe(sec.codigos[j]);
				escribe(sec.textoEt.size());
				for(int j=0;j<sec.textoEt.size();j++){
					if(sec.textoEt.elementAt(j)==null) escribe("null");
					else escribe(((String)sec.textoEt.elementAt(j)).toString());
				}
				escribe(sec.textoTr.size());
				for(int j=0;j<sec.textoTr.size();j++){
					if(sec.textoTr.elementAt(j)==null) escribe("null");
					else escribe(((String)sec.textoTr.elementAt(j)).toString());
				}
				escribe(sec.numEtapas.size());
				for(int j=0;j<sec.numEtapas.size();j++){
					if(sec.numEtapas.elementAt(j)==null) escribe(-1);
					else escribe(((Integer)sec.numEtapas.elementAt(j)).intValue());
				}
				escribe(sec.codigoEtapas.size());
				for(int j=0;j<sec.codigoEtapas.size();j++){
					if(sec.codigoEtapas.elementAt(j)==null) escribe(-1);
					else{
						byte[] byt=(byte[])sec.codigoEtapas.elementAt(j);
						escribe(byt.length);
						for(int k=0;k<byt.length;k++) escribe(byt[k]);
					}
				}
				// Transition codes are written as a length followed by that many bytes, with no
				// null marker.
				escribe(sec.codigoTrans.size());
				for(int j=0;j<sec.codigoTrans.size();j++){
					byte[] byt=(byte[])sec.codigoTrans.elementAt(j);
					escribe(byt.length);
					for(int k=0;k<byt.length;k++) escribe(byt[k]);
				}
				escribe(sec.bucles.size());
				for(int j=0;j<sec.bucles.size();j++)
					escribe(((Boolean)sec.bucles.elementAt(j)).booleanValue());
			}
		}						
		escribe(pag.subrutinas.size());
		for(int i=0;i<pag.subrutinas.size();i++){
			if(pag.subrutinas.elementAt(i)==null) escribe(-1);
			else{
				Subrutina sub=(Subrutina)pag.subrutinas.elementAt(i);
				escribe(sub.codigos.length);
				for(int j=0;j<sub.codigos.length;j++) escribe(sub.codigos[j]);
			}
		}
        escribe(pag.componentes.size());
		for(int i=0;i<pag.componentes.size();i++){
			// tiposCom and nombresCom must run parallel to componentes. Type 0 is a graphic; any
			// other type is a page, preceded by its conVentana flag.
			int tipo=((Integer)pag.tiposCom.elementAt(i)).intValue();
			escribe(tipo);
			escribe(((String)pag.nombresCom.elementAt(i)).toString());
			if(tipo==0){
				Grafico gra=(Grafico)pag.componentes.elementAt(i);
				// Passing this stream makes GuardaGrafico write inline and leave the stream open.
				GuardaGrafico gGra=new GuardaGrafico(gra,dos);
				gGra.guarda(marco);
			}else{
				Pagina pa=(Pagina)pag.componentes.elementAt(i);
				escribe(pa.conVentana);
			    String errorPagina=new GuardaPagina(dos,pa,marco).error;
			    // A child page's message fills error only if error is still empty, so the first
			    // error is kept.
			    if(error.length()==0) error=errorPagina;
			}
		}
		escribe(pag.ancho);
	    escribe(pag.alto);
	    escribe(pag.ventanafija);
    }
    
    //Metodos de escritura en el archivo

	/**
	 * A failed write is printed and keeps the first error, which the caller reads after the
	 * constructor has written the page.
	 */
	void falla(IOException e){
		System.err.println("GuardaPagina: "+e);
		if(error.length()==0) error=pag.nombre+" no se ha podido guardar.";
	}

	/**
	 * Strings go out as two-byte chars ended by a tab. dos must be set before the constructor
	 * writes anything.
	 */
	public boolean escribe(String cadena){
		try{
			dos.writeChars(cadena);
			escribe('\t');
		    return true;
	    } catch (IOException error) {
		falla(error);
	        return false;
		}
	}
	public boolean escribe(char caracter){
		try{
			dos.writeChar(caracter);
		    return true;
	    } catch (IOException error) {
		falla(error);
	        return false;
		}
	}
	
	public boolean escribe(byte bite){
		try{
			dos.writeByte(bite);
		    return true;
	    }catch (IOException error) {
		falla(error);
	        return false;
		}
	}
	
    public boolean escribe(int entero){
	   	try{
			dos.writeInt(entero);
		    return true;
	    } catch (IOException error) {
		falla(error);
		return false;
		}
	}
    public boolean escribe(float flotante){
	    try{
			dos.writeFloat(flotante);
		    return true;
	    } catch (IOException error) {
		falla(error);
		return false;
		}
	}
    public boolean escribe(double doble){
	    try{
			dos.writeDouble(doble);
		    return true;
	    } catch (IOException error) {
		falla(error);
		return false;
		}
	}
    public boolean escribe(long largo){
	    try{
			dos.writeLong(largo);
		    return true;
	    } catch (IOException error) {
		falla(error);
		return false;
		}
	}
    public boolean escribe(boolean bool){
	    try{
			dos.writeBoolean(bool);
	    		return true;
    		} catch (IOException error) {
			falla(error);
			return false;
		}
    }
}
