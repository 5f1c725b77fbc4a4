/*
 * Listens on one port, accepts connections in startServer on the calling thread, and serves each
 * connection on its own ReceiverHandlerThread. Each handler thread reads TCPPackage objects in a
 * loop. It ends the connection on a close-request type and answers unknown types at once with a
 * MackMessage of code -1. All other types go to a shared thread pool as ReceiverTask objects,
 * whose callback writes the reply back on the same connection. Live handler threads are kept in
 * receiverThreads by client host address, so stopServer can interrupt them after closing the
 * listening socket.
 */
package com.nordano.afc.communication.tcp;

import com.nordano.afc.communication.tcp.handler.IReceiverHandler;
import com.nordano.afc.communication.tcp.handler.TCPHandler;
import com.nordano.afc.communication.tcp.log.LogHelper;
import com.nordano.afc.communication.tcp.manager.ReceiverManager;
import com.nordano.afc.communication.tcp.mode.CloseMessage;
import com.nordano.afc.communication.tcp.mode.IMessage;
import com.nordano.afc.communication.tcp.mode.MackMessage;
import com.nordano.afc.communication.tcp.mode.TCPPackage;
import com.nordano.afc.communication.tcp.task.ICallBackListner;
import com.nordano.afc.communication.tcp.task.ReceiverTask;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 基于TCP协议的服务端类
 */
public class TCPServer extends TCPHandler{
    
    /**
     * 日志输出类
     */
    private static final LogHelper logger = new LogHelper(TCPServer.class);
    
    /**
     * 线程池
     */
    private ThreadPoolExecutor threadPool = new ThreadPoolExecutor(5, 10, 3, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(3), new ThreadPoolExecutor.CallerRunsPolicy());
    
    /**
     * 接受客户端处理线程的集合
     */
    private Map<String, ReceiverHandlerThread> receiverThreads = new HashMap<String, ReceiverHandlerThread>();
    
    /**
     * 服务端对象，底层是ServerSocket
     */
    private ServerSocket serverSocket;

    /**
     * 服务端口
     */
    private int port;
    
    /**
     * 服务停止开关
     */
    private volatile boolean serverStop;
    
    /**
     * 直接使用端口直接创建服务
     * @param port 端口
     */
    public TCPServer(int port){
        // A null host makes init use new ServerSocket(port), which listens on all local addresses.
        this(null,port);
    }
    
    /**
     * 使用IP、端口创建服务
     * @param hostAddress IP
     * @param port 端口
     */
    public TCPServer(String hostAddress,int port){
        this.port = port;
        // port must be assigned first, since init reads the field.
        init(hostAddress);
    }
    /**
     * 初始化ServerSocket
     * @param hostAddress 地址
     */
    private void init(String hostAddress) {
        if (serverSocket != null && !serverSocket.isClosed()) {
            return;
        }
        try {
            if (hostAddress != null) {
                InetAddress host = InetAddress.getByName(hostAddress);
                // Backlog 50 caps the connections that are waiting on this address but not yet
                // accepted.
                serverSocket = new ServerSocket(port, 50, host);
            }else{
                serverSocket = new ServerSocket(port);
            }
            logger.info("绑定本地端口：" + port + "成功。");
        } catch (Exception e) {
            logger.error("端口：" + port + " 绑定异常"+ (hostAddress==null?".":"IP:"+hostAddress) , e);
            // If binding to the given address fails, the same port is retried on all addresses; if
            // that also fails, serverSocket stays null.
            try {
                // 尝试自动绑定
                serverSocket = new ServerSocket(port);
            }
            catch (IOException e1) {
                logger.error("尝试端口：" + port + " 绑定异常", e1);
            }
        }
    }
    
    /**
     * 根据代码循环启动TCP服务监听，可以根据需要将其写在新的线程当中
     * @throws IOException 
     */
    public void startServer()throws IOException{
        
        // accept blocks, so serverStop is checked only between connections. stopServer also closes
        // serverSocket, which makes a pending accept throw SocketException out of this method.
        while (!serverStop) {
            logger.debug("等待客户端连接...");
            
            /**
             * 服务器为客户端建立连接,返回的是客户端连接的套接字
             */
            Socket clientSocket = serverSocket.accept();
             
            /**
             * 启动线程处理连接
             */
            ReceiverHandlerThread clientHandlerThread = new ReceiverHandlerThread(clientSocket);
            
            // Each accepted connection gets its own thread, which put itself into receiverThreads
            // in its constructor before start.
            clientHandlerThread.start();
            
        }
    }
    
    /**
     * 停止服务
     */
    public void stopServer(){
        // Set before the close, so if accept returns in between, the loop ends instead of waiting
        // again.
        serverStop=true;
        try {
            serverSocket.close();
            Iterator<ReceiverHandlerThread> iterator = receiverThreads.values().iterator();
            while(iterator.hasNext()){
                ReceiverHandlerThread thread = iterator.next();
                // Removing through the iterator lets the map be emptied while it is walked; the
                // thread's own later remove then finds nothing to remove.
                iterator.remove();
                thread.interrupt();
            }
        } catch (IOException e) {
            logger.error("关闭TCP服务异常。",e);
        }
    }
    
    /**
     * 添加一个报文接受处理器
     * @param receiver 接受处理器
     */
    public void addReceiver(IReceiverHandler receiver){
        // Registered with ReceiverManager.getInstance() and not stored in this server object.
        ReceiverManager.getInstance().addReceiver(receiver);
    }
    
    /**
     * 添加报文接受处理器
     * @param receivers 接受处理器列表
     */
    public void addReceiverList(List<IReceiverHandler> receivers){
        ReceiverManager.getInstance().addReceivers(receivers);
    }
    
    
    /**
     * TCP 连接处理线程
     */
    private class ReceiverHandlerThread extends Thread{
        /**
         * 服务线程的连接 Socket
         */
        private Socket clientSocket;

        /**
         * 接受缓冲
         */
        private DataInputStream dataInputStream;
        
        /**
         * 发送缓冲
         */
        private DataOutputStream dataOutputStream;
        
        /**
         * Key in receiverThreads and the name used in logs; a second connection from the same
         * address replaces the first one's map entry.
         */
        private String hostAddress;
        
        /**
         * 回调报文接受任务类，接受任务完成时候回调
         */
        private final class CallBackListner implements ICallBackListner{

            @Override
            public void callback(IMessage message){
               
                // Runs on the pool thread that executed the task, or on this connection's thread
                // when CallerRunsPolicy applies. It writes the reply to whatever dataOutputStream
                // the field holds at that moment.
                try {
                    int id = message.getID();
                    logger.debug("报文ID:"+id+String.format("[%04d]", id)+"接受处理完成,执行回调接受完成处理逻辑。");
                    feedBack(dataOutputStream, message);
                } catch (IOException e) {
                    logger.error("回调ReceiverTask失败。", e);
                }
            }
        }
        
        /**
         * One listener per connection, so replies go back over the socket that carried the
         * request.
         */
        private CallBackListner callBackListner = new CallBackListner();
        
        /**
         * 使用客户端连接Socket处理类
         * @param socket 客户端连接的Socket
         */
        public ReceiverHandlerThread(Socket socket){
            this.clientSocket = socket;
            hostAddress = socket.getInetAddress().getHostAddress();
            setName("接受客户端:" + hostAddress + "处理线程");
            // Put in the map from the constructor, which runs on the accepting thread, so
            // stopServer can find the connection even before run has started.
            receiverThreads.put(hostAddress, this);
        }

        @Override
        public void run() {
            
            logger.info("============客户端:" +hostAddress + "连接成功============");

            try {
                while (true) {
                    // New wrappers are made on each pass over the same socket streams;
                    // DataInputStream and DataOutputStream add no buffering of their own.
                    dataInputStream = new DataInputStream(clientSocket.getInputStream());
                    dataOutputStream = new DataOutputStream(clientSocket.getOutputStream());
                    
                    // Blocks until the inherited received returns a package; exceptions leave the
                    // loop through the catches below.
                    TCPPackage tcpPackage = received(dataInputStream,hostAddress);
                    /**
                     * 接受客户端的关闭连接信号解析处理
                     */
                    if(tcpPackage.getMessageType()==790622){
                        // 790622 is the type value this loop treats as a close request. The
                        // payload is decoded into a code and an optional description for logging
                        // only, and no reply is sent.
                        CloseMessage closeMessage = new CloseMessage();
                        closeMessage.decode(tcpPackage.getData());
                        
                        int code = closeMessage.getCode();
                        String desc = closeMessage.getDesc();
                        logger.info("收到来自客户机:"+hostAddress+"的连接断开请求，请求码：["+code+(desc==null?"]":"]请求描述："+desc ));
                        
                        // Leaving the loop leads to the socket being closed below.
                        break;
                    }
                    
                    /**
                     * 获得报文接受处理器
                     */
                    IReceiverHandler findReceiver = getReceiver(tcpPackage.getMessageType());
                    // 没有接受处理器：直接应答失败，不提交任务
                    if (null == findReceiver) {
                        logger.warn("报文ID:" + tcpPackage.getMessageType() + "没有接受处理器。");
                        // The client still gets a reply, with code -1 and the unmatched type in
                        // its text, so a synSend caller receives a package instead of waiting for
                        // its timeout.
                        feedBack(dataOutputStream, new MackMessage(-1, "No receiver for message ID " + tcpPackage.getMessageType()));
                        continue;
                    }
                    logger.debug("开始执行报文接受处理");
                    /***
                     * 提交接受处理任务
                     */
                    ReceiverTask command = new ReceiverTask(tcpPackage, findReceiver);
                    /**
                     * 添加回调
                     */
                    command.setCallBackListner(callBackListner);
                    // The pool has 5 core threads, at most 10, and a queue of 3. Once 10 tasks are
                    // running and 3 are queued, CallerRunsPolicy runs the task on this connection
                    // thread, which stops reading the socket until the task finishes.
                    threadPool.execute(command);
                }
            }catch(SocketException e){
                // 连接已断开，直接进入关闭流程
            }
             catch (Exception e) {
                // Any other failure, including a runtime exception, is logged, and the connection
                // is then closed the same way as after a close request.
                logger.error("接受来自客户端:"+hostAddress+"的报文处理异常。", e);
            }
            
            /**
             * Socket连接关闭
             */
            closeConnection(clientSocket);
            // Drops this connection from receiverThreads once its socket is closed; stopServer may
            // already have removed it.
            receiverThreads.remove(hostAddress);
            
            logger.info("============客户端:" +hostAddress + "连接断开============");
        }
        
        
    }
    
    /**
     * 断开客户端连接
     * @param clientSocket
     */
    private void closeConnection(Socket clientSocket) {
        try {
            // A null socket is skipped, and errors from close are only logged.
            if(clientSocket!=null){
                clientSocket.close();
                clientSocket = null;
            }
        } catch (IOException e) {
            logger.error("关闭socket异常。", e);
        }
    }
}
