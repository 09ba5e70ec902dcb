/*
 * Declares a component that draws its services from ApplicationComponent and lists
 * GroceryItemModule among its modules; DaggerGroceryItemHolderComponent implements it. Each
 * injection overload fills one kind of view holder, view or activity, picked at compile time by
 * the argument's declared type.
 */
package com.drarovel.all_in_one.grocery.di.components;

import com.drarovel.all_in_one.ServiceOptionsViewHandyman;
import com.drarovel.all_in_one.common.di.components.ApplicationComponent;
import com.drarovel.all_in_one.grocery.di.modules.GroceryItemModule;
import com.drarovel.all_in_one.grocery.ui.main.viewholder.ProductItemView;
import com.drarovel.all_in_one.grocery.ui.main.viewholder.ProductView;
import com.drarovel.all_in_one.grocery.ui.products.viewholder.ProductItemVerticalView;
import com.drarovel.all_in_one.multiService.AllinoneServicesdesignview;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.fragments.holders.ServiceOptionsView;
import com.drarovel.all_in_one.multiService.ui.fragments.holders.ServiceOptionsViewzaaou;
import com.drarovel.all_in_one.multiService.ui.fragments.holders.ServicesAteleHolder;

import dagger.Component;

/**
 * Because DaggerGroceryItemHolderComponent implements this interface, each method declared here
 * must have a matching override there.
 */
@Component(
  dependencies = {ApplicationComponent.class},
  modules = {GroceryItemModule.class}
)
public interface GroceryItemHolderComponent {
  // ProductView, ProductItemView and ProductItemVerticalView each nest their own ItemViewHolder,
  // so these three overloads take distinct types.
  void injection(ProductView.ItemViewHolder target);

  void injection(ProductItemView.ItemViewHolder target);

  void injection(ProductItemVerticalView.ItemViewHolder target);
  void injection(MultiHomeScreenActivity target);

  void injection(ServiceOptionsView target);

  void injection(ServicesAteleHolder target);

  void injection(ServiceOptionsViewzaaou target);

  void injection(ServiceOptionsViewHandyman target);

  void injection(AllinoneServicesdesignview target);
}
