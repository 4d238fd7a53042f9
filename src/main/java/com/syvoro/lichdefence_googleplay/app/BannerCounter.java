/*
 * Reports a banner event to a remote counter on a background thread and records whether the server
 * accepted it. run calls Connect, which opens a TCP socket only when a mobile network entry
 * exists, sends one length-prefixed message and sets m_bConnect. Update then blocks for a one-byte
 * reply, stores whether it equals 1 in m_bSuccess and closes. m_bConnect is the flag the steps
 * share: Close clears it, so Update returns false after a failed connect or after the reply.
 */
package com.syvoro.lichdefence_googleplay.app;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import engine.app.TCore;
import engine.app.TSystem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class BannerCounter extends Thread
{
    DataInputStream     m_StreamRecv;
    DataOutputStream    m_StreamSend;

    Socket              m_Client;
    boolean             m_bConnect = false;
    /**
     * Set only from the server's reply byte; false until a reply arrives.
     */
    boolean             m_bSuccess = false;

    byte                    m_Buf;
    private String          m_ProductName = "AFINDF";
    private String          m_ArgURL;

    public BannerCounter(String ArgURL)
    {
        m_ArgURL = ArgURL;
    }

    /**
     * Wi-Fi state is only logged; the attempt depends solely on getNetworkInfo(TYPE_MOBILE)
     * returning non-null.
     */
    public void Connect()
    {
        ConnectivityManager cm = (ConnectivityManager) TCore.Context.getSystemService ("connectivity");
        NetworkInfo wifiInfo = cm.getNetworkInfo (ConnectivityManager.TYPE_WIFI);
        final boolean Wifi = wifiInfo != null && wifiInfo.isAvailable ();
        final boolean WifiConn = wifiInfo != null && wifiInfo.isConnected ();

        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (networkInfo !=null) {
            final boolean Mobile = networkInfo.isAvailable();
            final boolean MobileConn = networkInfo.isConnected();

            TSystem.Debug("ABCDEFG", "Wifi\nAvail = " + Wifi + "\nConn = " + WifiConn + "\n" + "Mobile\nAvail = " + Mobile + "\nConn = " + MobileConn);

            // The counter's host: the system property bannercounter.host, else the fixed address.
            SocketAddress sockaddr = new InetSocketAddress(System.getProperty("bannercounter.host", "203.0.113.10"), 26021);

            // connect waits up to 5000 ms; any exception here closes the socket and leaves
            // m_bConnect false.
            try {

                m_Client = new Socket();
                Thread.sleep(300);
                m_Client.connect(sockaddr, 5000);

                TSystem.Debug("ABCDEFG", "BANNER 1");
                m_StreamRecv = new DataInputStream(m_Client.getInputStream());
                m_StreamSend = new DataOutputStream(m_Client.getOutputStream());

                TSystem.Debug("ABCDEFG", "BANNER 2");
                byte[] buffer = new byte[512];
                int nSize = 0;

                // Message layout is one length byte for the product name, one for the URL, then
                // the name bytes and the URL bytes, e.g. "AFINDF" with a 20-char URL sends 2 + 6 +
                // 20 = 28 bytes. Lengths are taken in chars and stored in signed bytes, so both
                // strings need single-byte characters, lengths under 128 and a total that fits the
                // 512-byte buffer.
                int nProductNameSize = m_ProductName.length();
                int nUrlSize = m_ArgURL.length();

                buffer[nSize] = (byte) nProductNameSize;
                nSize++;
                buffer[nSize] = (byte) nUrlSize;
                nSize++;
                byte[] ProductName = m_ProductName.getBytes();
                System.arraycopy(ProductName, 0, buffer, nSize, buffer[0]);
                nSize += buffer[0];

                TSystem.Debug("ABCDEFG", "BANNER 3");
                byte[] URL = m_ArgURL.getBytes();
                System.arraycopy(URL, 0, buffer, nSize, buffer[1]);
                nSize += buffer[1];

                m_StreamSend.write(buffer, 0, nSize);
                m_StreamSend.flush();

                TSystem.Debug("ABCDEFG", "BANNER 4");
                m_bConnect = true;

            } catch (Exception e) {
                e.printStackTrace();
                TSystem.Debug("ABCDEFG", "BANNER 9999");
                if (m_Client != null) Close();
            }
        }
    }

    /**
     * Returns true only after a reply byte was read; both the read path and the error path close
     * the socket, so the next call returns false.
     */
    public boolean Update()
    {
        if( m_bConnect )
        {
            try
            {
                byte    t = m_StreamRecv.readByte();
                if( t == 1) m_bSuccess = true;
                else m_bSuccess = false;

                Close();
                return true;
            }
            catch(IOException e)
            {
                e.printStackTrace();
                Close();
            }
        }
        return false;
    }

    /**
     * Expects m_Client to exist, which holds whenever m_bConnect was set or Connect created the
     * socket.
     */
    public void Close()
    {
        try
        {
            m_bConnect = false;
            m_Client.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The loop ends when Update returns false, which happens by its second call at the latest,
     * because each successful read closes the socket.
     */
    public void run()
    {
        Connect();
        int cnt_test = 0;
        try
        {
            while(Update())
            {
                if(cnt_test>10)
                {
                    Close();
                    break;
                }
                TSystem.Debug( "JellyConnector", "JellyConnector_run()" );
                Thread.sleep(500);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
