/*
 * Contract for the category screen: a BaseView that also accepts the list of
 * VideoCateBean.ResultBean items.
 */
package com.braviria.viedoplay.presenter.cate;

import com.braviria.viedoplay.base.BaseView;
import com.braviria.viedoplay.bean.VideoCateBean;

import java.util.List;

public interface IVideoCateContract {


    interface View extends BaseView {

        void setVideoCateData(List<VideoCateBean.ResultBean> resultBeens);

    }

}
