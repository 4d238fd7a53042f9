/*
 * Fetches either a notice with gift records or six ranking tables from a game server over one TCP
 * socket, on its own thread. run waits briefly, then calls Connect to open the socket and send a
 * single request packet. It then polls Update every 100 ms, and Update hands off to Update_Rank
 * when RankingConnect chose ranking mode. Once a whole reply is buffered, the parser fills the
 * public result fields, sets m_bSuccess and closes the socket, so that poll returns false and the
 * loop ends. Mode and arguments must be set before start, and callers should read results only
 * after the volatile m_bComplete turns true.
 */
package engine.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvoro.lichdefence_googleplay.app.LichDefence2;
import com.syvoro.lichdefence_googleplay.app.TLang;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class JellyConnector extends Thread
{
	Socket m_Client;
	DataInputStream m_StreamRecv;
	DataOutputStream m_StreamSend;
	/**
	 * Accumulates bytes across polls; m_RecvSize counts how many of its 4096 bytes are filled.
	 */
	byte[] m_RecvBuf;
	short m_RecvSize;
	short m_Cmd;
	/**
	 * Size and command of the last parsed reply header, already swapped out of the wire's
	 * little-endian order.
	 */
	short m_PacketSize;
	byte m_Buf;
	/**
	 * Set true only at the very end of run, on success or failure, so it marks when the result
	 * fields may be read.
	 */
	public volatile boolean m_bComplete;
	/**
	 * True once a reply was fully parsed; Get_bSuccess exposes it.
	 */
	public volatile boolean m_bSuccess;
	/**
	 * True while the socket is open and polling should go on; Close clears it and Update returns
	 * it.
	 */
	boolean m_bConnect;
	/**
	 * Selects ranking mode: RankingConnect sets it, and Connect and Update branch on it.
	 */
	private boolean m_ArgRanking = false;
	/*Notice*/
	public boolean m_bDataSuccess = false;
	public int m_GiftCount = 0;
	/**
	 * Holds four ints per gift, so the 256 slots fit at most 64 gifts; m_GiftCount says how many
	 * are valid.
	 */
	public int[] m_Gift = new int[256];
	public String m_Notice = null;
	/**
	 * The notice re-encoded as KSC5601 bytes after its carriage returns are replaced.
	 */
	public byte[] m_byteNotice;
	/*랭킹*/
	public String[][] m_ScoreName = new String[6][30];
	/**
	 * Six tables of up to 30 entries each; m_ScoreCount gives how many entries of each table are
	 * filled, and names, name bytes and scores share the same indexes.
	 */
	public byte[][][] m_byteScoreName = new byte[6][30][];
	public int[] m_ScoreCount = new int[6];
	public long[][] m_Score = new long[6][30];
	public int[] m_MyRank = new int[6];
	/**
	 * Own scores sent with a ranking request, one per table; m_MyRank holds the ranks read back.
	 */
	public long[] m_MyScore = new long[6];
	/*번호 변경요청*/
	public String newPhoneNum = null;

	/**
	 * Connect copies these arguments into locals before it builds the request.
	 */
	private String m_ArgPhoneNum;
	private boolean m_ArgbFirstSMSOK;
	private boolean m_ArgbFirstCacaoOK;
	private boolean m_ArgbNoticeOnly;

	public String Get_Notice()
	{
		return m_Notice;
	}

	public boolean Get_bSuccess()
	{
		return m_bSuccess;
	}

	public JellyConnector(String PhoneNum)
	{
		m_ArgPhoneNum = PhoneNum;
		m_ArgbFirstSMSOK = false;
		m_ArgbFirstCacaoOK = false;
		m_ArgbNoticeOnly = false;
		m_ArgRanking = false;
	}

	public JellyConnector(String PhoneNum, boolean bFirstSMSOK, boolean bFirstCacaoOK, boolean bNoticeOnly)
	{
		m_ArgPhoneNum = PhoneNum;
		m_ArgbFirstSMSOK = bFirstSMSOK;
		m_ArgbFirstCacaoOK = bFirstCacaoOK;
		m_ArgbNoticeOnly = bNoticeOnly;
		m_ArgRanking = false;
	}

	/**
	 * Sets notice mode and connects at once, on the calling thread rather than in run.
	 */
	public void Connect(boolean bFirstSMSOK, boolean bFirstCacaoOK, boolean bNoticeOnly)
	{
		m_ArgbFirstSMSOK = bFirstSMSOK;
		m_ArgbFirstCacaoOK = bFirstCacaoOK;
		m_ArgbNoticeOnly = bNoticeOnly;
		m_ArgRanking = false;
		Connect();
	}

	/**
	 * Only records ranking mode and copies the first six scores, which nMyScore must hold; the
	 * socket is opened later, when run calls Connect.
	 */
	public void RankingConnect(long nMyScore[])
	{
		m_ArgbFirstSMSOK = false;
		m_ArgbFirstCacaoOK = false;
		m_ArgbNoticeOnly = false;
		m_ArgRanking = true;
		for(int i=0;i<6;i++){
			m_MyScore[i] = nMyScore[i];
		}
	}

	/**
	 * Any failure here is logged and the socket closed. m_bConnect stays false, so the first Update returns false
	 * and run ends.
	 */
	public void Connect()
	{
		// Network state is only logged; nothing below depends on it.
		ConnectivityManager cm = (ConnectivityManager)LichDefence2.me.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		boolean isWifiAvail = ni != null && ni.isAvailable();
		boolean isWifiConn = ni != null && ni.isConnected();
		ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if ( ni == null ){
		}else {
			boolean isMobileAvail = ni.isAvailable();
			boolean isMobileConn = ni.isConnected();
			TSystem.Debug("ABCDEFG", "Wifi\nAvail = "+ isWifiAvail + "\nConn = " +isWifiConn+"\nMobile\nAvail = "+ isMobileAvail + "\nConn = " +isMobileConn);
		}
		String PhoneNum 			= m_ArgPhoneNum;
		boolean bFirstSMSOK 		= m_ArgbFirstSMSOK;
		boolean bFirstCacaoOK 	= m_ArgbFirstCacaoOK;
		boolean bNoticeOnly 		= m_ArgbNoticeOnly;

		// Reset so that a reused instance does not start with a stale result.
		m_bSuccess			= false;
		m_bConnect 			= false;
		m_bComplete 			= false;
		m_bDataSuccess 		= false;

		SocketAddress sockAddr = new InetSocketAddress("game-server.example", 21001);

		try
		{
			m_Cmd = 0;
			m_PacketSize = 0;
			m_RecvSize = 0;
			TSystem.Debug("ABCDEFG", "Co"+"============================----------------------------------------------000");
			m_Client = new Socket();

			Thread.sleep(300);

			// Waits at most 5000 ms for the connection to open.
			m_Client.connect(sockAddr, 5000);
			// Each later read blocks at most 100 ms; a timeout throws an IOException that Update
			// catches, leaving ret at 0 so polling simply continues.
			m_Client.setSoTimeout(100);

			TSystem.Debug("ABCDEFG", "Co"+"============================----------------------------------------------111");

			m_RecvBuf = new byte[4096];
			m_StreamRecv = new DataInputStream(m_Client.getInputStream());
			m_StreamSend = new DataOutputStream(m_Client.getOutputStream());

			TSystem.Debug("ABCDEFG", "Co"+"============================----------------------------------------------");

			// Request layout: bytes 0-1 are 'D','P'; bytes 2-11 hold the packet size as decimal
			// text; bytes 12-13 and 14-15 hold the size and command as little-endian shorts; the
			// ID starts at byte 16.
			byte[] package_data = new byte[512];
			int add = 16;
			byte[] ID = PhoneNum.getBytes();
			// The ID is prefixed by its length in one byte, and each of the next three fields is
			// likewise prefixed by its length (3, 6 and 6).
			package_data[add] = (byte) ID.length;
			++add;
			System.arraycopy(ID, 0, package_data, add, ID.length);
			// Yields the value add already holds: 17 plus the ID length. With an 11-byte ID, add
			// becomes 28, and after the three prefixed fields it stands at 46.
			add = ID.length+17;
			package_data[add] = (byte)3;
			add++;

			package_data[add] = (byte)0x53;		++add;//'S'	0x53
			package_data[add] = (byte)0x4B;		++add;//'K'	0x4B
			package_data[add] = (byte)0x54;		++add;//'T'	0x54

			package_data[add] = (byte)0x06;		++add;

			// The country code picks one of two six-byte game identifiers.
			if(TLang.Get_Country() == 0)
			{
				//Game ID
				package_data[add] = (byte)0x41;		++add;//'A'	0x41
				package_data[add] = (byte)0x4C;		++add;//'L'	0x4C
				package_data[add] = (byte)0x49;		++add;//'I'	0x49
				package_data[add] = (byte)0x43;		++add;//'C'	0x43
				package_data[add] = (byte)0x48;		++add;//'H'	0x48

				package_data[add] = (byte)0x32;		++add;//'2'	0x32
			}
			else
			{
				package_data[add] = (byte)0x41;		++add;//'A'	0x41
				package_data[add] = (byte)0x4C;		++add;//'L'	0x4C
				package_data[add] = (byte)0x49;		++add;//'I'	0x49
				package_data[add] = (byte)0x45;		++add;//'E'	0x45
				package_data[add] = (byte)0x4E;		++add;//'N'	0x4E
				package_data[add] = (byte)0x32;		++add;//'2'	0x32
			}

			package_data[add] = (byte)0x06;	++add;

			package_data[add] = (byte)0x56;		++add;//'V'	0x56
			package_data[add] = (byte)0x31;		++add;//'1'	0x31
			package_data[add] = (byte)0x2E;		++add;//'.'	0x2E
			package_data[add] = (byte)0x30;		++add;//'0'	0x30
			package_data[add] = (byte)0x2E;		++add;//'.'	0x2E
			package_data[add] = (byte)0x30;		++add;//'0'	0x30
			//Resource Version 1.0.0 표기

			if(!m_ArgRanking)
			{
				// Each flag goes out as one byte, 1 for true and 0 for false.
				byte temp_CheckSMS = 0x00;
				byte temp_CheckCacao = 0x00;
				byte temp_CheckNoticeOnly = 0x00;
				if(bFirstSMSOK)
					temp_CheckSMS = (byte)0x01;
				if(bFirstCacaoOK)
					temp_CheckCacao = (byte)0x01;
				if(bNoticeOnly)
					temp_CheckNoticeOnly = (byte)0x01;

				package_data[add] = temp_CheckSMS;++add;

				package_data[add] = temp_CheckCacao;++add;

				package_data[add] = temp_CheckNoticeOnly;++add;

				package_data[add] = (byte)0x30;++add;
				short usCmd = 0x4650;
				// Continuing the 11-byte ID example, the flags and trailing byte bring add to 50,
				// so usSize is 37 and usPacketSize is 38.
				short usSize = (short)(add - 13);
				short usPacketSize = (short)(add - 12);

				package_data[0] = (byte)0x44;		//'D'	0x44
				package_data[1] = (byte)0x50;		//'P'	0x50
				// The size is written as decimal text over zeroed bytes 2-11, so 38 fills bytes
				// 2-3 and leaves the rest zero.
				String strValue =  usPacketSize + "";
				byte temp[] = strValue.getBytes();
				for(int i=0; i<10; i++)
					package_data[i + 2] = (byte)0x00;
				System.arraycopy(temp, 0, package_data, 2, temp.length);

				// Both shorts go out little-endian; flip rewinds the two-byte buffer so the second
				// putShort overwrites the first.
				ByteBuffer buf = ByteBuffer.allocate(2);
				buf.order(ByteOrder.LITTLE_ENDIAN);

				buf.putShort(usSize);
				System.arraycopy(buf.array(), 0, package_data, 12, 2);
				buf.flip();

				buf.putShort(usCmd);
				System.arraycopy(buf.array(), 0, package_data, 14, 2);
				buf.flip();

				TSystem.Debug("ABCDEFG", "Connect Suc"+"0"+"============================----------------------------------------------");

				// Sends only the first add bytes, not the whole 512-byte array.
				m_StreamSend.write(package_data, 0, add);
				m_StreamSend.flush();

				m_bConnect = true;
				TSystem.Debug("ABCDEFG", "Connect Suc"+"============================----------------------------------------------");
			}
			else
			{
				// Each of the six scores takes 8 little-endian bytes, and flip rewinds the buffer
				// for the next one. With an 11-byte ID, the scores fill bytes 46-93 and add ends
				// at 95, so usSize is 82 and usPacketSize is 83.
				ByteBuffer buff = ByteBuffer.allocate(8);
				for(int j=0;j<6;j++)
				{
					buff.order(ByteOrder.LITTLE_ENDIAN);
					buff.putLong(m_MyScore[j]);
					System.arraycopy(buff.array(), 0, package_data, add, 8);
					buff.flip();
					add = add + 8;
				}

				package_data[add] = (byte)0x30;++add;
				short usCmd = 0x4B00;
				short usSize = (short)(add - 13);
				short usPacketSize = (short)(add - 12);

				package_data[0] = (byte)0x44;		//'D'	0x44
				package_data[1] = (byte)0x50;		//'P'	0x50
				String strValue =  usPacketSize + "";
				byte temp[] = strValue.getBytes();
				for(int i=0; i<10; i++)
					package_data[i + 2] = (byte)0x00;
				System.arraycopy(temp, 0, package_data, 2, temp.length);

				ByteBuffer buf = ByteBuffer.allocate(2);
				buf.order(ByteOrder.LITTLE_ENDIAN);

				buf.putShort(usSize);
				System.arraycopy(buf.array(), 0, package_data, 12, 2);
				buf.flip();

				buf.putShort(usCmd);
				System.arraycopy(buf.array(), 0, package_data, 14, 2);
				buf.flip();

				TSystem.Debug("ABCDEFG", "Connect Suc"+"0"+"============================----------------------------------------------");

				m_StreamSend.write(package_data, 0, add);
				m_StreamSend.flush();

				m_bConnect = true;

			}
		}
		catch(Exception e)
		{
			TSystem.Debug("ABCDEFG", e.toString() + "============================----------------------------------------------");
			if(m_Client != null)
				Close();
		}
	}

	/**
	 * Polls once in notice mode: it reads whatever is available, appends it and parses once enough
	 * has arrived. It returns true to keep polling, and false after end of stream, after success,
	 * or when the socket never opened.
	 */
	public boolean Update()
	{
		boolean ret_Anal = false;
		if(m_ArgRanking){
			ret_Anal = Update_Rank();
		}else {
			if (m_bConnect)
			{
				TSystem.Debug("ABCDEFG", "0"+"============================----------------------------------------------");

				int ret = 0;
				try
				{
					TSystem.Debug("ABCDEFG", "1"+"============================----------------------------------------------");
					// Appends after the bytes already held, so a reply split over several reads is
					// joined.
					ret = m_StreamRecv.read(m_RecvBuf, (int)m_RecvSize, m_RecvBuf.length - m_RecvSize);
					TSystem.Debug("ABCDEFG", ret + "F"+"============================----------------------------------------------");
				}
				catch(IOException e)
				{	TSystem.Debug("ABCDEFG", "Err : " + e.toString());
					e.printStackTrace();
				}

				TSystem.Debug("ABCDEFG", ret + "D"+"============================----------------------------------------------");
				if(ret == 0)
					TSystem.Debug("ABCDEFG", "Ret"+"____0"+"============================----------------------------------------------");

				// A negative count means the server closed the stream; Close clears m_bConnect, so
				// false is returned.
				if(ret < 0)
				{
					TSystem.Debug("ABCDEFG", "2"+"============================----------------------------------------------");
					Close();
					return m_bConnect;
				}
				else if(ret > 0)
				{
					TSystem.Debug("ABCDEFG", "3"+"============================----------------------------------------------");
					m_RecvSize += ret;
					// Parsing is attempted only once more than 16 bytes are buffered.
					// It always re-parses the whole buffer from offset 0.
					if(m_RecvSize > 16)
					{
						try
						{
							TSystem.Debug("ABCDEFG", "4"+"============================----------------------------------------------");
							ByteArrayInputStream inputS = new ByteArrayInputStream(m_RecvBuf, 0, (int)m_RecvSize);

							DataInputStream iStream = new DataInputStream(inputS);

							iStream.skipBytes(12);
							// The header starts with 12 bytes of text, followed by size and
							// command. readShort reads big-endian, so the swap recovers the
							// little-endian value: bytes 0x25 0x00 read as 0x2500 and swap to 37.
							m_PacketSize = ChangeEndian_Short(iStream.readShort());
							m_Cmd = ChangeEndian_Short(iStream.readShort());

							/*신규부여 ID 적용*/
							if(29100 == m_Cmd) // 전화번호 변경 요청
							{
								// A command 29100 record comes first: a length byte, that many
								// EUC-KR bytes of new phone number, and one skipped byte. A second
								// full header follows, whose size and command replace the first.
								int iLen = iStream.readByte();
								byte[] PhoneNumber = new byte[iLen];
								for(int i = 0; i < iLen; ++i)
								{
									PhoneNumber[i] = (byte)iStream.readByte();
								}
								newPhoneNum = new String(PhoneNumber, 0, iLen, "euc-kr");
								TSystem.Debug("ABCDEFG", "NewPhoneNumber : " + newPhoneNum);

								iStream.readByte();
								iStream.skipBytes(12);
								m_PacketSize = ChangeEndian_Short(iStream.readShort());
								m_Cmd = ChangeEndian_Short(iStream.readShort());
							}

							TSystem.Debug("ABCDEFG", m_PacketSize + "");
							TSystem.Debug("ABCDEFG", m_Cmd + "");

							// The reply counts as complete once the buffer holds the size field
							// plus 12 bytes; otherwise nothing is consumed, and the next poll
							// re-parses with more data.
							if(m_RecvSize >= m_PacketSize + 12)
							{
								TSystem.Debug("ABCDEFG", "5"+"============================----------------------------------------------");
								// readByte is signed, so counts above 127 arrive negative and are
								// rejected. Counts above 64, which would overrun m_Gift, are
								// rejected too. The IOException is caught below and polling
								// continues.
								int giftCount = iStream.readByte();
								if(giftCount < 0 || giftCount * 4 > m_Gift.length)
								{
									m_GiftCount = 0;
									throw new IOException("Invalid gift count : " + giftCount);
								}
								m_GiftCount = giftCount;
								TSystem.Debug("ABCDEFG", ""+m_GiftCount);
								// Gift i fills slots 4i to 4i+3, each int byte-swapped from the
								// wire.
								for(int i = 0; i < m_GiftCount; ++i)
								{
									m_Gift[i * 4 + 0] = ChangeEndian_Int(iStream.readInt());
									m_Gift[i * 4 + 1] = ChangeEndian_Int(iStream.readInt());
									m_Gift[i * 4 + 2] = ChangeEndian_Int(iStream.readInt());
									m_Gift[i * 4 + 3] = ChangeEndian_Int(iStream.readInt());

									TSystem.Debug("ABCDEFG", "Gift_Idx : " + m_Gift[i * 4 + 0] + ", " +m_Gift[i * 4 + 1] + ", " +m_Gift[i * 4 + 2] + ", " +m_Gift[i * 4 + 3]);
								}

								// The notice has a two-byte little-endian length and is decoded as
								// EUC-KR. Its carriage returns become spaces, and it is also kept
								// as KSC5601 bytes.
								int iLen = ChangeEndian_Short(iStream.readShort());
								byte[] Notice = new byte[iLen];
								for(int i = 0; i < iLen; ++i)
								{
									Notice[i] = (byte)iStream.readByte();
								}
								m_Notice = new String(Notice, 0, iLen, "euc-kr");
								char aa = '\r';
								m_Notice = m_Notice.replace(aa, ' ');
								m_byteNotice = m_Notice.getBytes("KSC5601");
								m_bSuccess = true;
								TSystem.Debug("ABCDEFG", "6"+"============================----------------------------------------------");
								// Close clears m_bConnect, so this returns false and run stops
								// polling.
								Close();
								return m_bConnect;
							}
						}
						catch(IOException e)
						{	TSystem.Debug("ABCDEFG", "Err : " + e.toString());
							// A read past the buffered bytes also ends here as an EOFException;
							// m_bConnect stays true, so polling continues.
							e.printStackTrace();
						}
					}
				}
			}
			ret_Anal = m_bConnect;
		}
		return ret_Anal;
	}

	/**
	 * Ranking counterpart of Update, with the same reading, closing and return rules; only the
	 * payload differs.
	 */
	public boolean Update_Rank()
	{
		boolean ret_Boolean =false;

			if (!m_bConnect)
				ret_Boolean = false;
			else {
					TSystem.Debug("ABCDEFG", "0" + "============================----------------------------------------------");

					int ret = 0;
					try {
						TSystem.Debug("ABCDEFG", "1" + "============================----------------------------------------------");
						ret = m_StreamRecv.read(m_RecvBuf, (int) m_RecvSize, m_RecvBuf.length - m_RecvSize);
						TSystem.Debug("ABCDEFG", ret + "F" + "============================----------------------------------------------");
					} catch (IOException e) {
						TSystem.Debug("ABCDEFG", "Err : " + e.toString());
						e.printStackTrace();
					}

					TSystem.Debug("ABCDEFG", ret + "D" + "============================----------------------------------------------");
					if (ret == 0)
						TSystem.Debug("ABCDEFG", "Ret" + "____0" + "============================----------------------------------------------");

					if (ret < 0) {
						TSystem.Debug("ABCDEFG", "2" + "============================----------------------------------------------");
						Close();
						ret_Boolean = m_bConnect;
					} else {
						if (ret > 0) {
						TSystem.Debug("ABCDEFG", "3" + "============================----------------------------------------------");
						m_RecvSize += ret;
						if (m_RecvSize > 16) {
							try {
								TSystem.Debug("ABCDEFG", "4" + "============================----------------------------------------------");
								ByteArrayInputStream inputS = new ByteArrayInputStream(m_RecvBuf, 0, (int) m_RecvSize);

								DataInputStream iStream = new DataInputStream(inputS);

								iStream.skipBytes(12);
								m_PacketSize = ChangeEndian_Short(iStream.readShort());
								m_Cmd = ChangeEndian_Short(iStream.readShort());


								TSystem.Debug("ABCDEFG", m_PacketSize + "");
								TSystem.Debug("ABCDEFG", m_Cmd + "");

								if (m_RecvSize >= m_PacketSize + 12) {
									TSystem.Debug("ABCDEFG", "5" + "============================----------------------------------------------");

									// Six signed count bytes come first, one per table, each 0 to
									// 30; a bad one throws, and the exception is caught below,
									// ending this poll's parse.
									for(int q = 0;q<6;q++) {
										int scoreCount = iStream.readByte();
										if (scoreCount < 0 || scoreCount > m_ScoreName[q].length) {
											m_ScoreCount[q] = 0;
											throw new IOException("Invalid score count : " + scoreCount);
										}
										m_ScoreCount[q] = scoreCount;
										TSystem.Debug("ABCDEFG", "5.5  "+m_ScoreCount[q]);
									}

									// Each table then lists its entries, each a length byte, that
									// many EUC-KR name bytes and an 8-byte score, followed by a
									// 4-byte own rank; all numbers are byte-swapped. With counts 2
									// and 0, table 0 holds two entries and a rank, and table 1
									// just a rank.
									for (int i = 0; i < 6; i++) {
										for (int j = 0; j < m_ScoreCount[i]; j++) {
											int iLen = 0;
											iLen = iStream.readByte();
											TSystem.Debug("ABCDEFG", "5.6  "+iLen);
											byte[] Notice = new byte[iLen];
											for (int q = 0; q < iLen; ++q) {
												Notice[q] = (byte) iStream.readByte();
											}
											m_ScoreName[i][j] = new String(Notice, 0, iLen, "euc-kr");
											m_byteScoreName[i][j] = m_ScoreName[i][j].getBytes("KSC5601");
											TSystem.Debug("ABCDEFG", "5.7  "+m_ScoreName[i][j]);
											m_Score[i][j] = ChangeEndian_Long(iStream.readLong());
											TSystem.Debug("ABCDEFG", "5.8  "+m_Score[i][j]);
										}
										m_MyRank[i] = ChangeEndian_Int(iStream.readInt());
										TSystem.Debug("ABCDEFG", "5.9  "+m_MyRank[i]);
									}
									m_bSuccess = true;
									TSystem.Debug("ABCDEFG", "6" + "============================----------------------------------------------");
									// As in Update, this close makes the poll return false.
									Close();
									return m_bConnect;
								}
							} catch (IOException e) {
								TSystem.Debug("ABCDEFG", "Err : " + e.toString());
								e.printStackTrace();
							}
						}
						}
						ret_Boolean = m_bConnect;
					}
			}
		return ret_Boolean;
	}

	/**
	 * Reverses byte order by writing big-endian and reading back little-endian, which turns
	 * 0x12345678 into 0x78563412.
	 */
	public int ChangeEndian_Int(int data)
	{
		ByteBuffer pack = ByteBuffer.allocate(4);
		pack.order(ByteOrder.BIG_ENDIAN);
		pack.putInt(data);
		pack.order(ByteOrder.LITTLE_ENDIAN);
		pack.flip();
		int t = pack.getInt();
		return t;
	}

	/**
	 * Same swap over eight bytes.
	 */
	public long ChangeEndian_Long(long data)
	{
		ByteBuffer pack = ByteBuffer.allocate(8);
		pack.order(ByteOrder.BIG_ENDIAN);
		pack.putLong(data);
		pack.order(ByteOrder.LITTLE_ENDIAN);
		pack.flip();
		long t = pack.getLong();
		return t;
	}

	/**
	 * Same swap over two bytes, so 0x0102 becomes 0x0201.
	 */
	public short ChangeEndian_Short(short a)
	{
		ByteBuffer buf = ByteBuffer.allocate(2);
		buf.order(ByteOrder.BIG_ENDIAN);
		buf.putShort(a);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.flip();
		short t = buf.getShort();
		return t;
	}

	/**
	 * m_bConnect is cleared before the close, so polling stops even if closing throws.
	 */
	public void Close()
	{
		try
		{
			m_bConnect = false;
			m_Client.close();
		}
		catch(IOException e)
		{e.printStackTrace();}
	}

	/**
	 * Performs the whole exchange on this thread. On success it applies any new phone number, and
	 * in every case it ends by setting m_bComplete.
	 */
	@Override
	public void run()
	{
		m_bComplete = false;
		TSystem.Debug("JellyConnector", "JellyConnector_Start()");
		try
		{
			int cnt = 0;
			Thread.sleep(100);
			Connect();
			while(true)
			{
				// Each call waits up to 100 ms for data, and each pass sleeps another 100 ms. If
				// the 82nd call, made with cnt at 81, still returns true, the socket is closed and
				// the loop ends.
				if(!Update())
				{
					break;
				}
				else if(cnt > 80)
				{
					Close();
					break;
				}
				TSystem.Debug("JellyConnector", "JellyConnector_run()");
				cnt++;
				Thread.sleep(100);
			}
		}
		catch(Exception e)
		{
			// An exception from the loop, such as an interrupted sleep, ends up here; the result
			// check below still runs.
			e.printStackTrace();
		}

		if(m_bSuccess)
		{
			TSystem.Debug("ABCDEFG", "Pre Cnt" + "--------------------------------------------------" + "========================================" + ": " + m_GiftCount);
			for(int i = 0; i < m_GiftCount; ++i)
			{
				TSystem.Debug("ABCDEFG", "Pre AAA" + "--------------------------------------------------" + "========================================");
				TSystem.Debug("ABCDEFG", "+"+m_Gift[i * 4 + 0]);
				TSystem.Debug("ABCDEFG", "+"+m_Gift[i * 4 + 1]);
				TSystem.Debug("ABCDEFG", "+"+m_Gift[i * 4 + 2]);
				TSystem.Debug("ABCDEFG", "+"+m_Gift[i * 4 + 3]);
				TSystem.Debug("ABCDEFG", "-------------------------------------------------------" + "========================================");
			}

			// A server-sent number is applied only when none is stored yet; when kit is null,
			// message 0 is also sent to pKitHandler.
			if(LichDefence2.strPhoneNumber.equals("") && newPhoneNum != null)
			{
				LichDefence2.me.Set_DeviceID(newPhoneNum);

				if(LichDefence2.me.kit == null )
				{
					LichDefence2.me.pKitHandler.sendEmptyMessage(0);
				}
			}

			if(!m_ArgRanking){
				TSystem.Debug("ABCDEFG", "AAABBBCCCDDEEEE" + "___"+m_Notice);
			}
			// Set after any new ID has been applied.
			m_bDataSuccess = true;
		}
		else
		{
			TSystem.Debug("ABCDEFG", "Fail" + "--------------------------------------------------" + "========================================");
		}

		// Set last on both paths, after every result field above has been written.
		m_bComplete = true;
	}
}
