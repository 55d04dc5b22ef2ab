/*
 * Sends a client request and returns the server's response, either by running the server inside
 * this process or by a remote call. When debug is 1, single is 1 or runonserver is set, the
 * request and then the response are each written to a temporary file and read back into fresh
 * objects, so both pass through the same serialization a remote call would use.
 */
package com.callebex.np.utils;

import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.RemoteConnector;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.npserver.server.Server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.log4j.Category;

/**
 * 处理请求和相应的工具类，如果系统处于调试模式或者非发布环境，则会模拟一次远程调用
 *
 */
public class SendHelper {
    static Category logger = Category.getInstance(SendHelper.class);
    /**
     * 发送请求并且返回相应对象
     * @param req
     * @return ServerResponse
     */
    public static ServerResponse sendRequest(ClientRequest req) throws Exception{
        String url = DefaultNPParam.defaultappsvrurl;
        ServerResponse response = null;
        if (DefaultNPParam.debug==1||DefaultNPParam.single == 1 ||DefaultNPParam.runonserver) {
            // The request is round-tripped through a temp file so the server receives a freshly
            // read copy; the local-address context value is set only on that copy.
            File f = File.createTempFile("send"+System.currentTimeMillis(),".test");
            OutputStream outputStream = new FileOutputStream(f);
            req.writeData(outputStream);
            outputStream.close();
            FileInputStream fin = new FileInputStream(f);
            req = new ClientRequest();
            req.readData(fin);
            fin.close();
            f.delete();
            req.putContextvalue("localip","127.0.0.1");
            response = Server.getInstance().process(req);
        }else{
        	logger.info("发布环境。。。。。开始发送");
            // In deployment the request goes to the default application server URL through a
            // RemoteConnector.
            response = new RemoteConnector().submitRequest(url, req);
        }
        // Repeats the round trip for the response: the original is written out and freed, then
        // replaced by a new object read back from the file.
        if (DefaultNPParam.debug==1||DefaultNPParam.single == 1 ||DefaultNPParam.runonserver) {
            File f = null;
            try {
                f = File.createTempFile("send"+System.currentTimeMillis(),".test");
                OutputStream  outputStream = new FileOutputStream(f);
                response.writeData(outputStream);
                outputStream.close();
                response.freeMemory();
                response = new ServerResponse();
                FileInputStream fin = new FileInputStream(f);
                response.readData(fin);
                fin.close();
            }finally{
                // The response temp file is deleted even when writing or reading it fails.
                if(f!=null){
                    f.delete();
                }
            }
        }
        
        return response;

    }
    
}
