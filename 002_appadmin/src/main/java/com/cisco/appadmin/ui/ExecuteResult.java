package com.cisco.appadmin.ui;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;

/**
 * Each Application Administration controller has a corresponding executeResult object.
 * The executeResult is used for displaying the sucess or error messages  and
 * forwarding the web browser to the next page url.
 */

public class ExecuteResult {
        /**
         * Plain holder of a controller's outcome. Nothing is validated, and fields stay null, or
         * false for the flag, until set.
         */
        private DataBean databean;
        private String nextpage;
        private ErrorBean errorbean;
        private LocaleBean localeBean;
        /**
         * Defaults to false, matching AppAdminController.ajaxFlag.
         */
        private boolean ajaxFlag=false;

        public boolean getAjaxFlag(){
            return ajaxFlag;
        }
        
        public void setAjaxFlag(boolean flag){
            ajaxFlag = flag;
        }

        public String getNextPage(){
            return nextpage;
        }

        public void setNextPage(String page){
            nextpage = page;
        }

        public DataBean getDataBean(){
            return databean;
        }

        public void setDataBean(DataBean bean){
            databean = bean;
        }

        public ErrorBean getErrorBean(){
            return errorbean;
        }

        public void setErrorBean(ErrorBean bean){
            errorbean = bean;
        }

        public LocaleBean getLocaleBean(){
            return localeBean;
        }

        public void setLocaleBean(LocaleBean bean){
            localeBean = bean;
        }
}
