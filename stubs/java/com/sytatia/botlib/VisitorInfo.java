// Stand-in for the BotKit SDK's visitor record: who is chatting, handed to BotKitClient.setVisitor.
package com.sytatia.botlib;

public class VisitorInfo {
    public String userId;
    public String userName;
    public String nickName;
    public String phone;
    public String company;
    public String remarks;
}
