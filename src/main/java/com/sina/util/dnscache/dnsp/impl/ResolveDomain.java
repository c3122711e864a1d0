/*
 * Builds a raw DNS query, sends it over UDP and reads one address back from the reply. query
 * encodes the header and question with encodeDNSMessage and sends them to port 53 on the given
 * server. It then waits for a datagram from that server carrying the same random ID and hands it
 * to decodeDNSMessage. The decoder walks the header, question and answer records, converting A
 * records with longToIp and AAAA records with longToIP into strings stored in UdpDnsInfo along
 * with the TTL.
 */
package com.sina.util.dnscache.dnsp.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.SecureRandom;

public class ResolveDomain {
    /**
     * Takes the low 32 bits as four octets, high first. Masking each with 0xFF also undoes sign
     * extension, so readInt's -1062731775 (0xC0A80001) gives 192.168.0.1.
     */
    private static String longToIp(long ip) {  // 将十进制整数形式转换成127.0.0.1形式的ip地址
        StringBuilder sb = new StringBuilder();
        // 直接右移24位
        sb.append((ip >> 24) & 0xFF).append(".");
        // 右移16位，取低8位
        sb.append((ip >> 16) & 0xFF).append(".");
        // 右移8位，取低8位
        sb.append((ip >> 8) & 0xFF).append(".");
        // 取低8位
        sb.append((ip) & 0xFF);
        return sb.toString();
    }

    /**
     * Expects ip[0] to hold the low 64 bits and ip[1] the high 64. Each long is split into four
     * 16-bit groups from the lowest up, and every group after the first is inserted at the front
     * with a colon, so the output runs from the highest group down. Groups are unpadded hex with
     * no zero compression, so loopback prints as 0:0:0:0:0:0:0:1.
     */
    private static String longToIP(long ip[]) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ip.length; i++) {
            long l = ip[i];
            for (int j = 0; j < 4; j++) {
                if (j == 0 && i == 0) {

                    sb.append(Long.toHexString(l & 0x0FFFF));
                } else {
                    sb.insert(0, Long.toHexString(l & 0x0FFFF) + ":");
                }
                l = l >> 16;
            }

        }

        return sb.toString();
    }

    /**
     * Handles uncompressed names: it reads a length byte, skips that many bytes, and stops after
     * the zero byte that ends the name.
     */
    private static void skipDomainName(DataInputStream in)
            throws IOException {
        byte b = 0;
        do {
            b = in.readByte();
            in.skip(b);
        } while (b != 0);
    }

    public static void main(String[] args) throws UnknownHostException {
        try {
            UdnDnsClient.UdpDnsInfo rst = UdnDnsClient.query("114.114.114.114","mobile.example", 28);
            System.out.println(rst.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class UdnDnsClient {
        /**
         * TIME_OUT 超时时间
         * BUF_SIZE 缓冲区大小
         * PORT  dns服务器端口号
         */
        private final static int TIME_OUT = 2 * 1000;
        private final static int BUF_SIZE = 10240;
        private final static int PORT = 53;
        private final static SecureRandom RANDOM = new SecureRandom();

        private static void decodeDNSMessage(DataInputStream in, UdpDnsInfo udpDnsInfo)
                throws IOException {
            in.skip(2);//ID
            in.skip(2);//标志
            in.skip(2);//question section 数目
            // Only the answer count is kept; it bounds the record loop below.
            short s = in.readShort();//answer section 数目
            in.skip(2);//authority section 数目
            in.skip(2);//additional section 数目
            skipDomainName (in);//跳过question中的域名
            in.skip(2);//type值 原样返回
            in.skip(2);//class值 原样返回
            for (int i = 0; i < s; i++) {
                // Peeks at the first byte of the record's name: the top two bits set mark a
                // two-byte compression pointer, and anything else is a label sequence.
                in.mark (1) ;
                byte b = in.readByte () ;
                in.reset () ;
                if ((b & 0xc0) == 0xc0) {
                    in.skip(2);//域名为压缩指针，占两字节
                } else {
                    skipDomainName(in) ;
                }

                short type = in.readShort () ;
                in.skip(2) ;//class 两字节
                udpDnsInfo.ttl = in.readInt ();
                int len = in.readShort () ;//数据长度
                // Each record allocates a fresh one-element array, so after the loop ips and ttl
                // describe the last answer, and a last record other than A or AAAA leaves ips[0]
                // null.
                udpDnsInfo.ips = new String[1];
                if (type == 1 && len == 4){
                    final long l = in.readInt ();
                    String u = longToIp (l) ;
                    udpDnsInfo.ips[0] = u;
                    System.out.println (u);
                }else if(type == 28 && len == 16){
                    final long[] longs = new long[2];
                    // The first eight address bytes are the high half, so they go into longs[1] as
                    // longToIP expects.
                    longs[1] = in.readLong ();
                    longs[0] = in.readLong ();
                    String u = longToIP (longs) ;
                    udpDnsInfo.ips[0] = u;
                    System.out.println (u+"  "+udpDnsInfo.ttl);
                }else {
                    in.skip(len);
                }

            }

        }

        private static void encodeDNSMessage(DataOutputStream out, String host,int type)
                throws IOException {
            encodeDNSMessage(out, host, type, 1);
        }

        private static void encodeDNSMessage(DataOutputStream out, String host, int type, int id)
                throws IOException {
            out.writeShort(id);//ID
            // 0x100 sets only the recursion-desired bit of the DNS header flags, asking the server
            // to resolve the name fully.
            out.writeShort(0x100);// 标志 00000001 00000000
            out.writeShort(1);// 四个section 数量 这是query section 数量
            out.writeShort(0);// answer section 数量
            out.writeShort(0);// this is authority section
            out.writeShort(0);// this is additional section
            encodeDomainName(out, host);
            out.writeShort(type);//type 表示需要什么类型的解析记录   A 1        AAAA 28
            out.writeShort(1);//class 表示需要解析的地址类别   一般为1
            out.flush();
        }

        private static void encodeDomainName(DataOutputStream out, String domain)
                throws IOException {
            // Writes each dot-separated label as a length byte plus its bytes in the platform
            // charset, then a zero byte; mobile.example becomes 6 mobile 7 example 0.
            String[] segs = domain.split("\\.");
            if (segs == null) {
                return;
            }
            for (int i = 0; i < segs.length; i += 1) {
                out.writeByte((byte) segs[i].length());
                out.write(segs[i].getBytes());
            }
            out.writeByte(0);
        }

        static UdpDnsInfo query(String dnsServer, String domain,int type) throws SocketTimeoutException, IOException{
            UdpDnsInfo udpDnsInfo = new UdpDnsInfo();
            DatagramSocket socket = new DatagramSocket(0);
            try {
                socket.setSoTimeout(TIME_OUT);
                // A random 16-bit ID lets the receive loop tell this reply apart from stray
                // datagrams.
                int id = RANDOM.nextInt(0x10000);
                ByteArrayOutputStream bo = new ByteArrayOutputStream(BUF_SIZE);
                DataOutputStream out = new DataOutputStream(bo);
                encodeDNSMessage(out, domain, type, id);
                InetAddress inetAddress = InetAddress.getByName (dnsServer);
                System.out.println ("host "+inetAddress);
                socket.connect(inetAddress, PORT);
                DatagramPacket dp = new DatagramPacket(bo.toByteArray(),
                        bo.size(), inetAddress, PORT);
                socket.send(dp);

                byte data[] = new byte[BUF_SIZE];
                long deadline = System.currentTimeMillis() + TIME_OUT;
                while (true) {
                    dp = new DatagramPacket(data, data.length);
                    socket.receive(dp);
                    // Accepts only a packet from the queried server's port 53 whose first two
                    // bytes match the ID; anything else is discarded and the wait resumes.
                    if (dp.getLength() >= 2 && dp.getPort() == PORT
                            && inetAddress.equals(dp.getAddress())
                            && (((data[0] & 0xFF) << 8) | (data[1] & 0xFF)) == id) {
                        break;
                    }
                    // The socket timeout shrinks to the time left, so all waits together stay
                    // within TIME_OUT; for example, a stray packet at 1500 ms leaves 500 ms.
                    long remaining = deadline - System.currentTimeMillis();
                    if (remaining <= 0) {
                        throw new SocketTimeoutException();
                    }
                    socket.setSoTimeout((int) remaining);
                }
                ByteArrayInputStream bi = new ByteArrayInputStream(data, 0, dp.getLength());
                DataInputStream in = new DataInputStream(bi);
                decodeDNSMessage(in, udpDnsInfo);
            } finally {
                // Closing in finally also releases the port on a timeout or a parse failure.
                socket.close();
            }
            return udpDnsInfo;
        }

        public static class UdpDnsInfo{
            public String[] ips ;
            public int ttl ;

            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder();
                sb.append ("ttl : "+ttl+"\n");
                sb.append ("ipArray : ");
                if (ips == null) sb.append ("null   ");
                else {
                    for (int i = 0; i < ips.length; i++) {
                        sb.append (ips[i]+",");
                    }
                }
                return sb.toString ();
            }
        }
    }
}
