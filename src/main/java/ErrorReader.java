import java.io.InputStream;

// Copia la salida de error del programa evaluado a la del tester, segun va llegando.
public class ErrorReader extends Thread
{
	InputStream error;

	public ErrorReader(InputStream error)
	{
		this.error = error;
	}

	public void run()
	{
		try
		{
			byte[] buf = new byte[1024];
			int n;
			while((n = error.read(buf)) != -1)
			{
				System.err.write(buf,0,n);
				System.err.flush();
			}
		}
		catch(Exception e)
		{
			// El flujo se cerro: el programa termino o fue destruido.
		}
	}
}
