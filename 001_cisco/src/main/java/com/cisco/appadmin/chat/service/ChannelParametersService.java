/*
 * Contract for reading the stored channel parameters as a model and writing a model back; both may
 * throw any exception.
 */
package com.cisco.appadmin.chat.service;

import com.cisco.appadmin.chat.model.ChannelParametersModel;

/**
 * The Service layer interface for Channel Parameters
 */
public interface ChannelParametersService {
    
    public ChannelParametersModel getChannelParameters() throws Exception;
    
    public boolean saveChannelParameters(ChannelParametersModel channelParamsModel) throws Exception;

}
