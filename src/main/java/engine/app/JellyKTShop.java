/*
 * Runs one request to a shop server on its own thread. run() calls Connect(), which opens a
 * socket, builds one binary packet from the phone number and item ID, and sends it. run() then
 * polls Update() every 100 ms until a full reply arrives, the stream ends, or about 81 polls pass.
 * Update() appends bytes to m_RecvBuf and parses the 16-byte header; when the reply is complete it
 * sets m_bSuccess and calls Close(). Callers poll m_bComplete to learn the thread has finished and
 * then read m_bSuccess; m_bConnect is the flag that keeps the loop alive.
 */
package engine.app;

import com.syvoro.lichdefence_googleplay.app.TLang;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class JellyKTShop extends Thread
{
	Socket m_Client;
	boolean m_bConnect;
	
	DataInputStream m_StreamRecv;
	DataOutputStream m_StreamSend;
	
	byte [] m_RecvBuf;
	/**
	 * Bytes received so far across all Update() calls; it is also the write offset into m_RecvBuf.
	 */
	short m_RecvSize;
	/**
	 * Reply length read from header bytes 12-13; a reply counts as complete once m_RecvSize
	 * reaches this value plus 12.
	 */
	short m_PacketSize;
	short m_Cmd;
	public byte [] m_byteNotice;
	public String m_Notice;
	byte m_Buf;
	public int [] m_Gift = new int[256];
	public int m_GiftCount = 0;
	public
	boolean	m_bSuccess;
	public 
	boolean m_bComplete;
	
	// XOR key applied to phone numbers
	byte [] m_OllehEncriptCode = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
	private String m_ArgPhoneNum;
	private int m_ItemID;
	private String m_ItemCodeID;
	private boolean m_ArgbNoticeOnly;
	private boolean m_ArgbFirstSMSOK;
	private boolean m_ArgbFirstCacaoOK;
	
	public JellyKTShop(String phonenum,int itemID,String itemCodeID)
	{
		m_ArgPhoneNum = phonenum;
		m_ItemID = itemID;
		m_ItemCodeID = itemCodeID;
	}
	
	/**
	 * Same as the other constructor but parses the item ID from text, so a non-numeric string
	 * throws NumberFormatException here, before any thread starts.
	 */
	public JellyKTShop(String phonenum,String itemID,String itemCodeID)
	{
		m_ArgPhoneNum = phonenum;
		m_ItemID = Integer.parseInt(itemID);
		m_ItemCodeID = itemCodeID;
	}
	
	public void Connect()
	{
		String phonenum = m_ArgPhoneNum;
		
		// Flags are cleared first, so if the socket or the send throws, m_bConnect stays false and
		// the first Update() returns false, which ends run() at once.
		m_bSuccess = false;
		m_bConnect = false;
		m_bComplete = false;
		
		try
		{			
			m_Cmd = 0;
			m_PacketSize = 0;
			m_RecvSize = 0;
			
			m_Client = new Socket( "shop-server.example", 21001 );
			
			m_RecvBuf = new byte[4096];
			
			m_StreamRecv = new DataInputStream( m_Client.getInputStream() );
			m_StreamSend = new DataOutputStream( m_Client.getOutputStream() );
			
			TSystem.Debug("ABCDEFG", "Co============================----------------------------------------------");
			
			int PacketSize = 0;
			byte [] buffer = new byte[512];
			
			// The body starts after the 16-byte header, and the header is filled in at the end
			// once the total length is known.
			PacketSize = 16;// SSO(12) + PacketSize(2) + Result(2);
			byte [] pPhonenum = phonenum.getBytes();
			
			int Length = pPhonenum.length;
					
			
			// Each string field has a one-byte length prefix; the cast keeps only the low 8 bits
			// of the length.
			buffer[PacketSize++] = (byte)Length;
			
			System.arraycopy( pPhonenum, 0, buffer, PacketSize, Length );
			PacketSize += Length;
			
			// Two more length-prefixed tags follow: a 3-byte one, then a 6-byte one chosen by the
			// country code from TLang.
			buffer[PacketSize++] = 0x03;
			buffer[PacketSize++] = 0x53;//'S';
			buffer[PacketSize++] = 0x4b;//'K';
			buffer[PacketSize++] = 0x54;//'T';
			
			buffer[PacketSize++] = 0x06;
			
			int c = TLang.Get_Country();
			
			if( c == 0 )
			{
				buffer[PacketSize++] = 0x41;//'A';
				buffer[PacketSize++] = 0x4c;//'L';
				buffer[PacketSize++] = 0x49;//'I';
				buffer[PacketSize++] = 0x43;//'C';
				buffer[PacketSize++] = 0x48;//'H';
				buffer[PacketSize++] = 0x32;//'2';
			}
			else
			{
				buffer[PacketSize++] = 0x41;//'A';
				buffer[PacketSize++] = 0x4c;//'L';
				buffer[PacketSize++] = 0x49;//'I';
				buffer[PacketSize++] = 0x45;//'E';
				buffer[PacketSize++] = 0x4e;//'N';
				buffer[PacketSize++] = 0x32;//'2';
			}

			// "V.1.0" 스토어 버전 (필수)
			m_ItemCodeID = "V.1.0";
			
			// The item code sent is always the fixed version string set just above, and it
			// replaces the value the constructor stored.
			byte [] pItemCodeID = m_ItemCodeID.getBytes();
			Length = pItemCodeID.length;
			
			buffer[PacketSize++] = (byte)Length;
			System.arraycopy( pItemCodeID, 0, buffer, PacketSize, Length );
			PacketSize += Length;
			
			ByteBuffer buf;
			buf = java.nio.ByteBuffer.allocate(4);
			buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
			// The item ID goes out as 4 little-endian bytes, so 258 is sent as 02 01 00 00.
			buf.putInt(m_ItemID);
			System.arraycopy( buf.array(), 0, buffer, PacketSize, 4 );
			PacketSize += 4;
			((Buffer) buf).flip();			
			
			buffer[PacketSize++] = 0x30;//int0Cnt;
			
			
			short Bodysize;
			// With an 11-byte phone number the packet ends at 50 bytes (16 header, 12 phone, 4 and
			// 7 for the tags, 6 version, 4 item, 1 trailer), so Bodysize is 37 and SKTPacketSize
			// is 38.
			Bodysize = (short)(PacketSize-13);
			
			
			short SKTPacketSize;
			SKTPacketSize = (short)(PacketSize-12);
			
			int ICC;
			ICC = 10800;
			
			// Header layout: bytes 0-1 hold a two-letter marker; bytes 2-11 hold the decimal text
			// of SKTPacketSize followed by zero bytes (38 becomes "38" then eight zeros); bytes
			// 12-13 hold Bodysize and bytes 14-15 hold ICC, both little-endian.
			buffer[0] = 'D';
			buffer[1] = 'P';
			
			for( int i = 0; i < 10; ++i )
			{
				buffer[2+i] = 0;
			}
			
			String strPackSize = new String(String.valueOf(SKTPacketSize));
			byte [] pstrPackSize = strPackSize.getBytes();
			System.arraycopy( pstrPackSize, 0, buffer, 2, pstrPackSize.length );
			
			buf = java.nio.ByteBuffer.allocate(2);
			buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
			buf.putShort(Bodysize); 
			System.arraycopy( buf.array(), 0, buffer, 12, 2 );
			((Buffer) buf).flip();
			
			// The earlier flip() reset the position to 0, so the same 2-byte buffer is reused for
			// ICC.
			buf.putShort((short)ICC);
			System.arraycopy( buf.array(), 0, buffer, 14, 2 );
			((Buffer) buf).flip();

			TSystem.Debug("ABCDEFG", "Connect Suc0============================----------------------------------------------");
			
			m_StreamSend.write( buffer,0, PacketSize );
			m_StreamSend.flush();
			// m_bConnect is set only after the whole packet has been flushed.
			m_bConnect = true;
			
			TSystem.Debug("ABCDEFG", "Connect Suc============================----------------------------------------------");
		}
		catch(Exception e)
		{
			TSystem.Debug("ABCDEFG", e.toString()+"============================----------------------------------------------");
		}
	}
	
	byte [] EncodeOllehPhoneNumber( String phonenum )
	{
		byte [] pPhonenum = phonenum.getBytes();
		for( int i = 0; i < pPhonenum.length; ++i )
		{
			pPhonenum[i] = (byte)(pPhonenum[i] ^ m_OllehEncriptCode[i]);
		}
		
		return pPhonenum;
	}
	
	public boolean Update()
	{
		int ret = 0; 
		
		if( m_bConnect == true )
		{
			TSystem.Debug("ABCDEFG", "0============================----------------------------------------------");
			
			try
			{
				TSystem.Debug("ABCDEFG", "1============================----------------------------------------------");
				
				// Appends into the free tail of m_RecvBuf. A result of -1 means the server closed
				// the stream; on IOException, ret stays 0 and the poll simply repeats.
				ret = m_StreamRecv.read( m_RecvBuf, m_RecvSize, m_RecvBuf.length-m_RecvSize );

				TSystem.Debug("ABCDEFG", ret+"F============================----------------------------------------------");
			}	
			catch (IOException e) 
			{	
				TSystem.Debug("ABCDEFG", "Err : " + e.toString());
				e.printStackTrace();
			}
			
			TSystem.Debug("ABCDEFG", ret+"D============================----------------------------------------------");
			
			// A zero count is only logged; it comes from the exception path above or from a read
			// with no buffer space left.
			if( ret == 0 )
			{
				TSystem.Debug("ABCDEFG", "Ret____0============================----------------------------------------------");
			}
			
			if( ret < 0 )
			{
				TSystem.Debug("ABCDEFG", "2============================----------------------------------------------");
				Close();
				
				return m_bConnect;
			}
			else if( ret > 0 ) 
			{
				TSystem.Debug("ABCDEFG", "3============================----------------------------------------------");

				m_RecvSize += ret;
				
				// The test uses this read's count, not m_RecvSize, so a single read must bring
				// more than 16 bytes before the header is parsed.
				if ( ret <= 16 ) 
					return m_bConnect;// 데이터 패킷크기가 기본적으로 16byte(SSO+PZK)이상 아닌경우..
				
				try
				{
					TSystem.Debug("ABCDEFG", "4============================----------------------------------------------");
					
					// The header is parsed again from the start of the accumulated bytes on each
					// call, not from the latest read.
					ByteArrayInputStream inputS = new ByteArrayInputStream(m_RecvBuf, 0, m_RecvSize);
					DataInputStream iStream = new DataInputStream(inputS);
					int skipBytes = 12;
					
					iStream.skipBytes( skipBytes );
					
					
					m_PacketSize = iStream.readShort();
					m_Cmd = iStream.readShort(); 
					
					// DataInputStream reads big-endian, so the swap yields the little-endian value
					// the server sent: bytes 25 00 give 37.
					m_PacketSize = ChangeEndian_Short(m_PacketSize);
					m_Cmd = ChangeEndian_Short(m_Cmd);
					
					TSystem.Debug("ABCDEFG", m_PacketSize+"");
					TSystem.Debug("ABCDEFG", m_Cmd+"");

					// With m_PacketSize 37 the reply is complete at 49 received bytes; m_Cmd is
					// not checked.
					if( m_RecvSize >= m_PacketSize + 12 )
					{
						TSystem.Debug("ABCDEFG", "5============================----------------------------------------------");
						// 성공시 
					
						iStream.readByte();
												
						// The byte after the header is read but not inspected, so any complete
						// reply counts as success; Close() then clears m_bConnect and run() stops
						// polling.
						m_bSuccess = true;
						
						TSystem.Debug("ABCDEFG", "6============================----------------------------------------------");
						
						Close();
						
						return m_bConnect;
					}
				}
				catch (IOException e) 
				{	
					TSystem.Debug("ABCDEFG", "Err : " + e.toString());
					e.printStackTrace();
				}
			}
		}

		return m_bConnect;
	}
	
	/**
	 * Reverses the four bytes by writing big-endian and reading back little-endian, so 0x01020304
	 * becomes 0x04030201.
	 */
	public  int ChangeEndian_Int( int _int )
	{
		ByteBuffer buf;
		buf = java.nio.ByteBuffer.allocate(4);
		buf.order(java.nio.ByteOrder.BIG_ENDIAN);
		buf.putInt( _int );
		buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
		((Buffer) buf).flip();
		
		int t = buf.getInt();

		return t;
	}
	
	/**
	 * Swaps the two bytes the same way, so 0x2500 becomes 0x0025.
	 */
	public  short ChangeEndian_Short( short _short )
	{
		ByteBuffer buf;
		buf = java.nio.ByteBuffer.allocate(2);
		buf.order(java.nio.ByteOrder.BIG_ENDIAN);
		buf.putShort( _short );
		buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
		((Buffer) buf).flip();
		
		short t = buf.getShort();

		return t;
	}
	
	public void Close()
	{
		try 
		{
			// The flag is cleared before close(), so the polling loop stops even if close()
			// throws.
			m_bConnect = false;
			m_Client.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void run() 
	{
		m_bComplete = false;
		
		Connect();

		int updateCount = 0;
		try 
		{
			// Update() returns false once the connection is closed: on success, at end of stream,
			// or after a failed Connect().
			while ( Update() == true) 	
			{
				// Timeout: after 81 sleeps of 100 ms (about 8 seconds), the next true Update()
				// closes the socket and the loop exits without success.
				if(updateCount > 80)
				{
					Close();
					break;
				}
				updateCount++;
				
				TSystem.Debug("JellyConnector", "JellyConnector_run()");
				Thread.sleep(100);
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		if( m_bSuccess )
		{
			TSystem.Debug("ABCDEFG", "Success=========================");
		}
		else
		{
			TSystem.Debug("ABCDEFG", "Fail--------------------------------------------------========================================");
		}
		// Set last, after m_bSuccess is final, so a caller that sees m_bComplete can then read the
		// result.
		m_bComplete = true;
	}
}
