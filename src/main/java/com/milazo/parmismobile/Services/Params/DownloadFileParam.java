/*
 * Immutable holder for one download request: the remote source address, the local destination
 * directory and the file name, fixed in the constructor and exposed through getters.
 */
package com.milazo.parmismobile.Services.Params;

public class DownloadFileParam {
    private final String _sourceAddress;
    private final String _destinationAddress;
    private final String _fileName;

    public DownloadFileParam(String sourceAddress,String destinationAddress,String fileName){
        _sourceAddress=sourceAddress;
        _destinationAddress=destinationAddress;
        _fileName=fileName;
    }
    public String getSourceAddress(){return _sourceAddress;}
    public String getDestinationAddress(){return _destinationAddress;}
    public String getFileName(){return _fileName;}
}
