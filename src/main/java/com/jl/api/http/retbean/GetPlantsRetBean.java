/*
 * Maps an XML response onto the list of power stations it holds, read from repeated power elements
 * without a wrapper and ignoring unknown elements.
 */
package com.jl.api.http.retbean;

import com.jl.entity.PowerStation;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/***
 * 获取电站
 */
@Root(strict = false)
public class GetPlantsRetBean extends BaseRetbean {

    @ElementList(entry = "power", inline = true, required = false, empty = true)
    private List<PowerStation> plants;

    public List<PowerStation> getPlants() {
        return plants;
    }
}
