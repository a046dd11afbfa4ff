package bratezo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Uses the DataOutputStream and DataInputStream encoding, the same one AbrePagina reads, so writer
 * and readers must agree field by field.
 */
class Archivador{
	DataOutputStream dos=null; 
	DataInputStream dis=null; 

	/**
	 * An existing file is truncated. Returns false after printing the error if the file cannot be
	 * opened.
	 */
	public boolean crea(String arch){ // Crea archivo para almacenar 
		try{
			this.dos = new DataOutputStream(new FileOutputStream(arch));		
			return true;
		}catch(IOException e){
			System.err.println("Archivador: "+e);
		return false;
		}
	}

	public boolean escribe(byte bite){ // Almacena valor byte en archivo 
		try{
			this.dos.writeByte(bite);
			return true;
		}catch(IOException e){
			System.out.println("Archivador: "+e);
		return false;
		}
	}

	public boolean escribe(char caracter){ // Almacena valor char en archivo 
		try{
			this.dos.writeChar(caracter);
			return true;
		}catch(IOException e){
			System.err.println("Archivador: "+e);
		return false;
		}
	}

	public boolean escribe(int entero){ // Almacena valor int en archivo 
		try{
			this.dos.writeInt(entero);
			return true;
		}catch(IOException e){
			System.err.println("Archivador: "+e);
		return false;
		}
	}

	public boolean escribe(float flotante){ // Almacena valor float en archivo 
		try{
			this.dos.writeFloat(flotante);
			return true;
		}catch(IOException e){
			System.err.println("Archivador: "+e);
		return false;
		}
	}

	public boolean escribe(double doble){ // Almacena valor double en archivo 
		try{
			this.dos.writeDouble(doble);
			return true;
		}catch(IOException e){
			System.err.println("Archivador: "+e);
		return false;
		}
	}

	/**
	 * writeChars adds no length or terminator. For text read back by leeTexto or AbrePagina.tex,
	 * the caller must write the '\t' terminator with escribe(char).
	 */
	public boolean escribe(String cadena){ // Almacena valor String en archivo 
		try{
			this.dos.writeChars(cadena);
			return true;
		}catch(IOException e){
			System.err.println("Archivador: "+e);
		return false;
		}
	}

	public boolean escribe(long largo){ // Almacena valor long en archivo 
		try{
			this.dos.writeLong(largo);
			return true;
		}catch(IOException e){
			System.err.println("Archivador: "+e);
		return false;
		}
	}

	/**
	 * Closes whichever stream is open and clears both. An error on the first close skips the
	 * second.
	 */
	public boolean cierra(){ // Cierra archivo 
		try{
			if(this.dos!=null){
				this.dos.close(); 
				}
			this.dos=null; 
			if(this.dis!=null){
				this.dis.close(); 
				}	
			this.dis=null; 
			return true;		
		}catch(IOException e){
			System.err.println("Archivador: "+e);
		return false;
		}
	}

	/**
	 * The writer flushes on println, so the message appears at once.
	 */
	public void presenta(String cadena){ // Muestra mensaje en Java Console 
		PrintWriter muestra = new PrintWriter(System.out, true); 
		muestra.println(cadena); 
	}

	/**
	 * Returns false without printing when the file is missing.
	 */
	public boolean abre(String arch){ 	// Abre archivo 
		try{
			this.dis=new DataInputStream(new FileInputStream(arch)); 
			return true;		
		}catch(FileNotFoundException e){
		return false;
		}
	}

	public byte leeByte(){ // Lee valor byte de archivo 
		try{
			return this.dis.readByte();
		}catch(IOException e){
			System.out.println("Archivador: "+e);
		return 0;
		}
	}

	public char leeCaracter(){ // Lee valor char de archivo 
		try{
			return this.dis.readChar();
		}catch(IOException e){
			System.err.println("Archivador: "+e);
		return '\t';
		}
	}

	/**
	 * Failures return -1 here, unlike -100000 in AbrePagina, so a stored -1 cannot be told apart
	 * from a failed read.
	 */
	public int leeEntero(){ // Lee valor int de archivo 
		try{
			return this.dis.readInt();
		}catch(IOException e){
			System.err.println("Archivador: "+e);
		return -1;
		}
	}

	public float leeFloat(){ // Lee valor float de archivo 
		try{
			return this.dis.readFloat();
		}catch(IOException e){
			System.err.println("Archivador: "+e);
		return -1;
		}
	}

	public double leeDouble(){ // Lee valor double de archivo 
		try{
			return this.dis.readDouble();
		}catch(IOException e){
			System.err.println("Archivador: "+e);
		return -1;
		}
	}

	/**
	 * The delimiter is consumed but not appended. At end of file the characters read so far are
	 * returned.
	 */
	public StringBuffer leeTexto(char chr){  // Leer String separado por carácter dato en archivo 
		StringBuffer bufer=new StringBuffer(1);  
		try{
			char caracter;  
			while((caracter=this.dis.readChar())!=chr){				
				bufer.append(caracter);
				}
		}catch(IOException e){
			System.err.println("Archivador: "+e);
		}return bufer;
	}

	public long leeLong(){ // Lee valor long de archivo 
		try{
			return this.dis.readLong();
		}catch(IOException e){
			System.err.println("Archivador: "+e);
		return -1;
		}
	}
}
