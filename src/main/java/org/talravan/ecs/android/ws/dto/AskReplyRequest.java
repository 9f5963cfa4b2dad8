package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

/**
 * Question sent to askReply or satisfactionReply; chatId and command are set for a satisfaction
 * option or a clicked command. All strings are "" until set.
 */
public class AskReplyRequest implements Serializable
{
  private static final long serialVersionUID = -1930681910629016666L;
  private String            sessionId        = "";
  private String            chatId           = "";
  private String            usePhoneNo       = "";
  private String            usePhoneModel    = "";
  private String            userLocation     = "";
  private String            command          = "";
  private String            question         = "";
  private AnswerModel       answerModel;

  public String getSessionId()
  {
    return sessionId;
  }

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }

  public String getChatId()
  {
    return chatId;
  }

  public void setChatId(String chatId)
  {
    this.chatId = chatId;
  }

  public String getUsePhoneNo()
  {
    return usePhoneNo;
  }

  public void setUsePhoneNo(String usePhoneNo)
  {
    this.usePhoneNo = usePhoneNo;
  }

  public String getUsePhoneModel()
  {
    return usePhoneModel;
  }

  public void setUsePhoneModel(String usePhoneModel)
  {
    this.usePhoneModel = usePhoneModel;
  }

  public String getUserLocation()
  {
    return userLocation;
  }

  public void setUserLocation(String userLocation)
  {
    this.userLocation = userLocation;
  }

  public String getCommand()
  {
    return command;
  }

  public void setCommand(String command)
  {
    this.command = command;
  }

  public String getQuestion()
  {
    return question;
  }

  public void setQuestion(String question)
  {
    this.question = question;
  }

  public AnswerModel getAnswerModel()
  {
    return answerModel;
  }

  public void setAnswerModel(AnswerModel answerModel)
  {
    this.answerModel = answerModel;
  }
}
