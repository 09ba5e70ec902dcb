/*
 * Plain data holder for one product entry; Lombok @Data generates getters, setters, equals,
 * hashCode and toString from its fields.
 */
package com.drarovel.all_in_one.common.food_grocery.data.local;

import lombok.Data;

@Data
public class ProductsTable {
    int category_id;
    int product_id;
    int varient_id;
    int restaurant_id;
    String product_image;
    int product_count;
    String product_title;
    String product_price;
    String option;
    String option_text;
    String currency;
    String product_variant_name;
}
