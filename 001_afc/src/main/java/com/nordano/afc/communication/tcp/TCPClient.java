/*
 * Sends IMessage objects to one fixed address and port over a single Socket. In long mode the
 * connection stays open across sends and is made in the constructor; in short mode it is made on
 * the first send and closed after each send. synSend writes a message and then blocks for one
 * TCPPackage reply, while asySend only writes. Both set the read timeout from timeOut on every
 * call, so setTimeOut takes effect from the next send. close() first sends a CloseMessage through
 * asySend and then closes the socket. Writing and reading go through the inherited messageSended
 * and received.
 */
package com.nordano.afc.communication.tcp;

import com.nordano.afc.communication.tcp.handler.TCPHandler;
import com.nordano.afc.communication.tcp.log.LogHelper;
import com.nordano.afc.communication.tcp.mode.CloseMessage;
import com.nordano.afc.communication.tcp.mode.IMessage;
import com.nordano.afc.communication.tcp.mode.TCPPackage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class TCPClient extends TCPHandler{
    
    private static final LogHelper logger = new LogHelper(TCPClient.class);
    
    /**对端的IP**/
    private InetAddress destinationIp;
    
    /**对端端口**/
    private int port = 12345;
    
    /**表示一个socket的引用，底层是Socket，表示客户端的一个连接**/
    private Socket socket = null;
    
    /**超时时间**/
    private int timeOut = 5000;
    
    /**是否长连接**/
    private boolean longConnect;
    
    /**Socket的输出流类**/
    private DataOutputStream outputStream;
    /**Socket的输入流类**/
    private DataInputStream inputStream;
    
    /**
     * 使用目标IP、端口建立一个长连接客户端
     * @param destinationIp 目标IP
     * @param port 目标端口
     * @throws UnknownHostException 未知主机异常
     */
    public TCPClient(InetAddress destinationIp,int port) throws UnknownHostException {
        // Long mode with no local bind: localHost is null, so initSocket skips bind and the 20001
        // local port is never used.
        this(destinationIp,port,null,20001,true);
    }
    
    /**
     * 使用目标IP、端口建立一个客户端
     * @param destinationIp
     * @param port
     * @throws UnknownHostException
     */
    public TCPClient(String destinationIp,int port) throws UnknownHostException {
       this(InetAddress.getByName(destinationIp),port);
    }
    
    /**
     * 使用目标IP、端口、本地IP、本地端口
     * @param destinationIp 目标IP
     * @param port 目标端口
     * @param localHost 本地IP
     * @param localPort 本地端口
     * @param longConnect 是否长连接
     */
    public TCPClient(InetAddress destinationIp,int port,String localHost,int localPort,boolean longConnect){
        this.destinationIp = destinationIp;
        this.port = port;
        this.longConnect = longConnect;
        
        // Must follow the field assignments, because initSocket reads this.longConnect to decide
        // whether to connect now.
        initSocket(destinationIp, port, localHost, localPort);
        logger.debug("本地IP："+localHost +" 目标IP："+destinationIp.getHostAddress()+" 目标端口："+port);

    }
    
    /**
     * 初始化socket
     * @param destinationIp
     * @param port
     * @param localHost
     * @param localPort
     */
    private void initSocket(InetAddress destinationIp,int port,String localHost,int localPort){
        try {
            // 尝试绑定本地ip与端口
            socket = new Socket();
            // With a null localHost the OS picks the local address and port when the socket
            // connects.
            if(localHost!=null){
                socket.bind(new InetSocketAddress(InetAddress.getByName(localHost), localPort));
            }
        } catch (IOException e) {
            logger.error("本地IP: " + localHost+" 端口："+port
                + "绑定异常,采用非本地绑定连接", e);
            // On a bind failure the socket is replaced by a fresh unbound one, so the connection
            // can still go ahead from an OS-chosen local address.
            try {
                // 尝试自动绑定
                socket = new Socket();

            }
            catch (Exception e1) {
                logger.error("创建本地TCPSender异常", e1);
            }
        }
        // 长连接方式，提前建立连接
        if(this.longConnect){
            // Only long mode connects here, and a failure is only logged; synSend then sees an
            // unconnected socket and creates a new one before its first use.
            try {
                socket.connect(new InetSocketAddress(destinationIp,port));
            } catch (IOException e) {
                logger.error("建立TCP连接失败" + e);
            }
        }
    }


    /**
     * 同步发送报文
     * @param message
     * @return 接收到的报文，出错时为null
     */
    public TCPPackage synSend(IMessage message) {
        
        try {
            // A failed connect leaves a socket that cannot connect again, and a short connection
            // is closed after each send; both are replaced here. A long connection closed after it
            // was connected stays closed.
            if (this.longConnect ? !socket.isConnected() : socket.isClosed()) {
                // Example: in short mode the second call finds the socket closed by the previous
                // call's close(), so isClosed() is true and a new Socket is created and connected
                // below.
                socket = new Socket();
            }
            //socket尝试建立连接或者复用长连接
            if (!socket.isConnected()) {
                // connect is given no timeout, so it waits as long as the OS allows; timeOut
                // bounds only the reads set up below.
                socket.connect(new InetSocketAddress(destinationIp, port));
            }else{
                logger.debug("socket 已经连接上");
            }
            // 设置超时时间
            socket.setSoTimeout(timeOut);
            // 获取输出流与输入流
            outputStream = new DataOutputStream(socket.getOutputStream());
            inputStream = new DataInputStream(socket.getInputStream());
            
            messageSended(outputStream, message);
            // The reply is read on the same connection right after the write, and that read is
            // bounded by timeOut. A timeout throws SocketTimeoutException, the catch below handles
            // it, and null is returned.
            return received(inputStream,socket.getInetAddress().getHostAddress());
        } catch (Exception e1) {
            logger.error("发送同步TCP报文出错" + e1);
            try {
                // After any failure the socket is closed; only one that never connected, or a
                // short connection, is replaced on the next send.
                socket.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        finally{
            // In short mode this runs on both success and failure, after the return value has
            // already been computed.
            if(!this.longConnect){
                close();
            }
        }
        // Reached only through the catch path.
        return null;
    }
    
    /**
     * 异步发送
     * @param message
     */
    public void asySend(IMessage message) {
        socket.isClosed();
        try {
            // socket尝试建立连接或者重用长连接
            if (!socket.isConnected()) {
                socket.connect(new InetSocketAddress(destinationIp, port));
            }else{
                logger.debug("socket 已经连接上");
            }
            socket.setSoTimeout(timeOut);
            
            // When the output is not shut down the message is written and no reply is read;
            // callers get no result either way.
            if(!socket.isOutputShutdown()){
                outputStream = new DataOutputStream(socket.getOutputStream());
                messageSended(outputStream,message);
                logger.debug("发送报文ID:"+message.getID()+ String.format("[%04d]", message.getID())+"完成");
            }else{
                logger.warn("发送报文ID:"+message.getID()+String.format("[%04d]", message.getID())+"失败，服务器已关闭");
            }
        } catch (IOException e1) {
            logger.error("发送异步TCP报文出错" + e1);

            try {
                socket.close();

            }
            catch (IOException e) {
                e.printStackTrace();
            }

        }
        finally{
            // 关闭命令本身由close()发送，不再重复关闭
            if(!this.longConnect && !(message instanceof CloseMessage)){
                close();
            }
        }
        
    }
    
    /**
     * 客户端主动关闭连接
     */
    public void close(){
        // The close notice goes through asySend, whose finally skips close() for a CloseMessage,
        // so this does not recurse. The socket is closed in finally even if sending the notice
        // fails.
        if(socket!=null){
            try {
                CloseMessage closeMessage = new CloseMessage();
                closeMessage.setCode(0);
                closeMessage.setDesc("Normal Close");
                asySend(closeMessage);
                logger.warn("向服务器发送关闭命令");
            } catch (Exception e) {
                logger.error("关闭连接异常1", e);
            }
            finally {
                try {
                    socket.close();
                } catch (IOException e) {
                    logger.error("关闭连接异常2", e);
                }
            }
        }
    }

    
    /**
     * 设置超时时间
     * @param timeOut
     */
    public void setTimeOut(int timeOut) {
        // Read on each send, so the new value applies from the next synSend or asySend. It is
        // passed to setSoTimeout in milliseconds, where zero means reads wait without limit.
        this.timeOut = timeOut;
    }

    /**
     * 获取超时时间
     * @return
     */
    public int getTimeOut() {
        return timeOut;
    }

}
